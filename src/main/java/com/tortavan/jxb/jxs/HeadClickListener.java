/*
 * Click listener that bindHead attaches to the detail header view; its onClick performs no work.
 */
package com.tortavan.jxb.jxs;

import android.view.View;

class HeadClickListener implements View.OnClickListener {
  final JxsDetailActivity activity;

  HeadClickListener(JxsDetailActivity jxsDetailActivity) {
    this.activity = jxsDetailActivity;
  }

  @Override
  public void onClick(View view) {
  }
}

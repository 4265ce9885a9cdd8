/*
 * Retry action for the detail screen's blank view: it resets that view, shows loading and calls
 * the activity's onRefresh.
 */
package com.tortavan.jxb.jxs;

import android.view.View;

import com.tortavan.jxb.common.ListStateHelper;

class DetailRetryListener  implements View.OnClickListener {
  final JxsDetailActivity activity;

  DetailRetryListener(JxsDetailActivity jxsDetailActivity) {
    this.activity = jxsDetailActivity;
  }

  @Override
  public void onClick(View view) {
    ListStateHelper.reset(activity.blankView);
    activity.showLoading();
    activity.onRefresh();
  }
}

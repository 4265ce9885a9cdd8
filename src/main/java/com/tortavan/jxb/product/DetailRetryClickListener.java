/*
 * Retries the detail request after a failure by resetting the blank-state layout, showing the
 * loading indicator and calling loadDetail on the activity.
 */
package com.tortavan.jxb.product;

import android.view.View;

import com.tortavan.jxb.common.ListStateHelper;

class DetailRetryClickListener implements View.OnClickListener {
  final ProductDetailActivity activity;

  DetailRetryClickListener(ProductDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    ListStateHelper.reset(activity.blankLayout);
    activity.showLoading();
    activity.loadDetail();
  }
}

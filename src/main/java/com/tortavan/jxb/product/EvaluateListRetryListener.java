/*
 * After a failed load, clears the blank-state layout, shows the loading indicator and restarts the
 * comment list through onRefresh.
 */
package com.tortavan.jxb.product;

import android.view.View;

import com.tortavan.jxb.common.ListStateHelper;

/**
 * 评论列表加载失败后的重试点击事件。
 */
class EvaluateListRetryListener implements View.OnClickListener {
  final EvaluateListActivity activity;

  EvaluateListRetryListener(EvaluateListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    ListStateHelper.reset(activity.blankLayout);
    activity.showLoading();
    activity.onRefresh();
  }
}

/*
 * Retries the category fetch after a failure. It resets the blank-state layout, shows the loading
 * indicator and then asks the activity to load the categories again, in that order.
 */
package com.tortavan.jxb.product;

import android.view.View;

import com.tortavan.jxb.common.ListStateHelper;

/**
 * 分类数据加载失败后的重试点击事件，重新请求网络获取分类数据。
 */
class CategoryRetryListener implements View.OnClickListener {
  final ProductCategorySearchActivity activity;

  CategoryRetryListener(ProductCategorySearchActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    ListStateHelper.reset(activity.blankLayout);
    activity.showLoading();
    activity.loadCategories();
  }
}

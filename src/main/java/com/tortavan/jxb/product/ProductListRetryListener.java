/*
 * Retries the product search after a failure. It resets the blank-state layout, shows the loading
 * indicator and calls reload, which starts again from the first page.
 */
package com.tortavan.jxb.product;

import android.view.View;

import com.tortavan.jxb.common.ListStateHelper;

class ProductListRetryListener implements View.OnClickListener {
  final ProductListFragment fragment;

  ProductListRetryListener(ProductListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    ListStateHelper.reset(fragment.blankLayout);

    fragment.showLoading();
    fragment.reload();
  }
}

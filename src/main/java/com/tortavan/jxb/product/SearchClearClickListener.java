/*
 * Empties the stored search history through the SearchHistoryStore instance and then has the
 * activity reload its history display.
 */
package com.tortavan.jxb.product;

import android.view.View;

class SearchClearClickListener implements View.OnClickListener {
  final ProductSearchActivity activity;

  SearchClearClickListener(ProductSearchActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    SearchHistoryStore.getInstance(activity).clear();
    activity.loadHistory();
  }
}

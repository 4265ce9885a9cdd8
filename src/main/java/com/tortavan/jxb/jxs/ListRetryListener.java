/*
 * Retry action for the article list's blank view. It goes through onRefresh, so a successful
 * reload replaces the list instead of appending to it.
 */
package com.tortavan.jxb.jxs;

import android.view.View;

import com.tortavan.jxb.common.ListStateHelper;

class ListRetryListener implements View.OnClickListener{
  final JxsListFragment fragment;

  ListRetryListener(JxsListFragment jxsListFragment) {
    this.fragment = jxsListFragment;
  }

  @Override
  public void onClick(View view) {
    ListStateHelper.reset(fragment.blankView);
    fragment.showLoading();
    fragment.onRefresh();
  }
}

/*
 * Opens JxsDetailActivity for the tapped article and passes its id under "EXTRA_ID", the key that
 * JxsDetailActivity.initData reads back.
 */
package com.tortavan.jxb.jxs;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tortavan.jxb.model.Article;

class ItemClickListener implements AdapterView.OnItemClickListener {
  final JxsListFragment fragment;

  ItemClickListener(JxsListFragment jxsListFragment) {
    this.fragment = jxsListFragment;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    // The click position indexes articles directly, so it must line up with the adapter's
    // positions.
    Article article = fragment.articles.get(position);
    Intent intent = new Intent(fragment.getActivity(), JxsDetailActivity.class);
    intent.putExtra("EXTRA_ID", article.id);
    fragment.startActivity(intent);
  }
}

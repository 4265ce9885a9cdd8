/*
 * Adapts the fragment's shared articles list to ListView rows. It reads JxsListFragment.articles
 * directly, so counts and items follow that list, and getView fills one row per article and asks
 * the fragment for the next page when the last row is drawn.
 */
package com.tortavan.jxb.jxs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.tortavan.jxb.R;
import com.tortavan.jxb.model.Article;
import com.tortavan.jxb.util.AppUtils;
import com.tortavan.jxb.util.TimeUtils;

class ArticleListAdapter extends BaseAdapter {
  final JxsListFragment fragment;

  ArticleListAdapter(JxsListFragment jxsListFragment) {
    this.fragment = jxsListFragment;
  }

  public Article getArticle(int position) {
    return fragment.articles.get(position);
  }

  @Override
  public int getCount() {
    return fragment.articles.size();
  }

  @Override
  public Object getItem(int position) {
    return getArticle(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ArticleHolder holder = null;
    // A new row is inflated and given a holder only when there is no recycled view. A recycled
    // view already carries its holder as its tag, set by ArticleHolder's constructor.
    if (convertView == null) {
      convertView = fragment.inflater.inflate(R.layout.fragment_jxs_list_item, parent, false);
      holder = new ArticleHolder(convertView);
    }
    else {
      holder = (ArticleHolder) convertView.getTag();
    }

    Article article = getArticle(position);
    holder.titleText.setText(article.title);
    holder.dateText.setText(TimeUtils.dateTimeFormat.format(article.createTime));
    // The view_num string resource is used as a format string, with pvNum as its argument.
    holder.viewNumText.setText(String.format(fragment.getString(R.string.view_num), article.pvNum));
    holder.typeText.setText(article.getTypeLabel());
    Glide.with(fragment).load(AppUtils.getImageUrlForView(holder.icon, article.cover)).centerCrop().into(holder.icon);
    // reaching the last row triggers loading of the next page
    if(position == fragment.articles.size() - 1) {
      fragment.onConfirm();
    }
    return convertView;
  }
}

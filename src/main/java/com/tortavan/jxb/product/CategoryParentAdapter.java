/*
 * Lists the first-level categories. Each row shows a FilterOption name and is highlighted when its
 * index equals the activity's selectedCategoryPos, which CategoryParentItemClickListener updates
 * before calling notifyDataSetChanged.
 */
package com.tortavan.jxb.product;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tortavan.jxb.R;
import com.tortavan.jxb.model.FilterOption;

class CategoryParentAdapter extends ArrayAdapter {
  final ProductCategorySearchActivity activity;

  public CategoryParentAdapter(ProductCategorySearchActivity activity, Context context) {
    super(context, 0);
    this.activity = activity;
  }

  /**
   * 第一级分类中当前被选中的项显示选中的背景颜色，未被选中时显示默认背景。
   */
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = activity.inflater.inflate(R.layout.simple_search_list_item_1, parent, false);
    }

    TextView t = (TextView) convertView.findViewById(R.id.title);
    t.setText(((FilterOption) getItem(position)).name);
    // The else branch resets the background so that a recycled row does not keep the highlight of
    // the position it showed before.
    if (activity.selectedCategoryPos == position) {
      convertView.setBackgroundResource(R.color.bg_gray_f2);
      t.setSelected(true);
    } else {
      convertView.setBackgroundResource(R.drawable.item_background_selector);
      t.setSelected(false);
    }

    return convertView;
  }

}

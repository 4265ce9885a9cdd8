/*
 * Lists the second-level category options on the category search screen and highlights the row
 * whose index equals the activity's selectedSubPos. The highlight state lives on the activity, so
 * click handlers change that index and then call notifyDataSetChanged to repaint.
 */
package com.tortavan.jxb.product;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tortavan.jxb.R;
import com.tortavan.jxb.model.FilterOption;

class CategoryChildAdapter extends ArrayAdapter {
  final ProductCategorySearchActivity activity;

  public CategoryChildAdapter(ProductCategorySearchActivity activity, Context context) {
    super(context, 0);
    this.activity = activity;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = activity.inflater.inflate(R.layout.simple_search_list_item_1, parent, false);
    }

    TextView t = (TextView) convertView.findViewById(R.id.title);
    t.setText(((FilterOption) getItem(position)).name);
    // Both branches set the background and the selected state, because a recycled row may still
    // carry the highlight from the position it showed before.
    if (activity.selectedSubPos == position) {
      convertView.setBackgroundResource(R.color.bg_gray_f2);
      t.setSelected(true);
    } else {
      convertView.setBackgroundResource(R.drawable.item_background_selector);
      t.setSelected(false);
    }

    return convertView;
  }
}

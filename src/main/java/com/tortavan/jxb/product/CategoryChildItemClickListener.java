/*
 * Handles a tap in the subcategory list: it records and repaints the chosen row, picks the
 * FilterOption to return, and ends the activity with that option as an OK result under EXTRA_DATA.
 */
package com.tortavan.jxb.product;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tortavan.jxb.model.FilterOption;

/**
 * 二级分类列表的点击事件。
 */
class CategoryChildItemClickListener implements AdapterView.OnItemClickListener {
  final ProductCategorySearchActivity activity;

  CategoryChildItemClickListener(ProductCategorySearchActivity activity) {
    this.activity = activity;
  }

  /**
   * 选择子选项：第一个子选项返回当前选中的父分类，其它子选项返回所选的子分类。
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    activity.selectedSubPos = position;
    activity.subcategoryAdapter.notifyDataSetChanged();

    // Row 0 stands for the parent as a whole, so its option comes from the parent adapter at
    // selectedCategoryPos. For example, tapping row 0 while parent row 3 is selected returns
    // parent option 3.
    if (position == 0) {
      activity.selectedCategory = (FilterOption) activity.categoryAdapter.getItem(activity.selectedCategoryPos);
    } else {
      activity.selectedCategory = (FilterOption) activity.subcategoryAdapter.getItem(position);
    }

    Intent intent = new Intent();
    intent.putExtra("EXTRA_DATA", activity.selectedCategory);
    activity.setResult(Activity.RESULT_OK, intent);
    activity.finish();
  }
}

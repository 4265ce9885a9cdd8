/*
 * Reacts to taps in the first-level category list. Row 0 ends the screen at once with that option
 * as the result. Any other newly chosen row moves the highlight, resets the subcategory selection,
 * empties the child list, shows its progress indicator and asks the activity to load that row's
 * children.
 */
package com.tortavan.jxb.product;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tortavan.jxb.model.FilterOption;

class CategoryParentItemClickListener implements AdapterView.OnItemClickListener {
  final ProductCategorySearchActivity activity;

  CategoryParentItemClickListener(ProductCategorySearchActivity activity) {
    this.activity = activity;
  }

  /**
   * 选择第一个分类与选择其它分类的处理区别：
   * 当第一个分类选中时，首先将第二级分类列表（即子分类列表）清空以及将其加载进度框隐藏，
   * 再更新第一级分类列表的选中状态，将当前被选中的分类作为结果返回并结束当前活动；
   * 当其它分类被点击时，首先更新第一级分类列表的选中状态和清空第二级分类列表数据，
   * 以及将其加载进度框显示，接着加载对应的第二级分类列表。
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (position == 0) {
      activity.subcategoryAdapter.clear();
      activity.subcategoryProgress.setVisibility(View.INVISIBLE);
      activity.selectedCategoryPos = position;
      activity.categoryAdapter.notifyDataSetChanged();
      activity.selectedCategory = (FilterOption) activity.categoryAdapter.getItem(position);

      Intent intent = new Intent();
      intent.putExtra("EXTRA_DATA", activity.selectedCategory);
      // The result carries the chosen FilterOption under EXTRA_DATA.
      activity.setResult(Activity.RESULT_OK, intent);
      activity.finish();
    } else if (activity.selectedCategoryPos != position) {
      activity.selectedCategoryPos = position;
      activity.categoryAdapter.notifyDataSetChanged();
      // The child selection goes back to row 0 so that an index left over from the previous parent
      // is not highlighted in the new list.
      activity.selectedSubPos = 0;
      activity.subcategoryAdapter.clear();
      activity.subcategoryProgress.setVisibility(View.VISIBLE);
      FilterOption option = (FilterOption) activity.categoryAdapter.getItem(position);
      activity.loadSubcategories(option);
    }
  }
}

/*
 * Spaces a two-column product grid that sits under a header at position 0. The header gets no
 * offsets, and the product cells get full outer spacing with a smaller inner and bottom gap, so
 * columns and rows are separated equally.
 */
package com.tortavan.jxb.product.special;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpecialSpacingDecoration extends RecyclerView.ItemDecoration {
    final ProductSpecialDetailActivity activity;
    private int spacing;
    private int smallSpacing;

    public SpecialSpacingDecoration(ProductSpecialDetailActivity activity, int spacing) {
        this.activity = activity;
        this.spacing = spacing;
        // smallSpacing is a quarter of spacing, rounded down, and never less than 1. For example,
        // 10 gives 2.
        smallSpacing = spacing / 4;
        if (smallSpacing == 0) smallSpacing = 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Position 0 is the header row and gets no offsets at all.
        if (position != 0) {
            // The header shifts products by one, so positions 1 and 2 form the first product row
            // and take the top gap.
            if (position == 1 || position == 2) {
                outRect.top = spacing;
            }
            // Odd positions are now the left column and even positions the right. With spacing 10,
            // the column gap is 2 + 2 = 4, which equals the bottom gap of 2 << 1.
            if (position % 2 == 0) {
                outRect.left = smallSpacing;
                outRect.right = spacing;
            } else {
                outRect.left = spacing;
                outRect.right = smallSpacing;
            }

            //只设置了水平分割线，由于上下是相邻关系，所需每个Item只需要给一个方向设置Padding即可
            outRect.bottom = smallSpacing << 1;
        }
    }
}

/*
 * Adds gaps around the cells of a two-column product grid, giving outer edges full spacing and the
 * inner edges and bottoms a smaller value so the gaps between columns and between rows come out
 * equal.
 */
package com.tortavan.jxb.product;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    final MarketFragment fragment;
    private int spacing;
    private int smallSpacing;

    public GridSpacingDecoration(MarketFragment fragment, int spacing) {
        this.fragment = fragment;
        this.spacing = spacing;
        // smallSpacing is a quarter of spacing, rounded down, and never less than 1. For example,
        // 10 gives 2 and 3 gives 1.
        smallSpacing = spacing / 4;
        if (smallSpacing == 0) smallSpacing = 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Positions 0 and 1 make up the first row of a two-span grid, so only they get a top gap.
        if (position == 0 || position == 1) {
            outRect.top = spacing;
        }
        // Even positions sit in the left column. With spacing 10 the column gap is 2 + 2 = 4,
        // which matches the bottom gap of 2 << 1 = 4.
        if (position % 2 == 0) {
            outRect.left = spacing;
            outRect.right = smallSpacing;
        } else {
            outRect.left = smallSpacing;
            outRect.right = spacing;
        }

        //只设置了水平分割线，由于上下是相邻关系，所需每个Item只需要给一个方向设置Padding即可
        outRect.bottom = smallSpacing << 1;
    }
}

/*
 * Adds a gap under each product special row except the last, judged against section.items.
 * Example: with three items and spacing 20 px, positions 0 and 1 get a bottom of 20 and position 2
 * gets 0.
 */
package com.tortavan.jxb.home;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing; // 间隔
    final ProductSpecialSection section;

    public SpacingDecoration(ProductSpecialSection section, int divHeight) {
        this.section = section;
        this.spacing = divHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        outRect.bottom = spacing;
        int index = parent.getChildAdapterPosition(view) ;
        if (index == section.items.size()-1) // 最后一项没有间隔
        {
            outRect.bottom = 0;
        }
    }

}

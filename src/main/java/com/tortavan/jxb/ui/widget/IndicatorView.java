/*
 * Row of page-indicator dots in which one dot is marked selected. The constructor inflates
 * indicator_view, adds indicatorCount dots from the point layout and selects the first. setCount
 * rebuilds the dots when the count changes and then selects a position. setSelect moves the
 * selected state from the old dot to the new one, tracked in selectedIndex.
 */
package com.tortavan.jxb.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tortavan.jxb.R;

public class IndicatorView extends FrameLayout {
    private LinearLayout container;
    private int pointLayoutId;
    /**
     * -1 means no dot is selected; it stays -1 when there are zero dots.
     */
    private int selectedIndex = -1;

    public IndicatorView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet);
    }

    private void init(Context context, AttributeSet attributeSet) {
        inflate(context, R.layout.indicator_view, this);
        this.container = (LinearLayout) findViewById(R.id.layout);
        TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.IndicatorView);
        int count = array.getInt(R.styleable.IndicatorView_indicatorCount, 0);
        // The point layout defaults to index_ad_point.
        this.pointLayoutId = array.getResourceId(R.styleable.IndicatorView_indicatorPointLayout, R.layout.index_ad_point);
        array.recycle();
        for (int i = 0; i < count; i++) {
            // Inflating with the container as root attaches each new dot to it directly.
            inflate(context, this.pointLayoutId, this.container);
        }
        if (count > 0) {
            this.container.getChildAt(0).setSelected(true);
            this.selectedIndex = 0;
        }
    }

    /**
     * Calls with a negative count, or with a position at or past count, are ignored; for example,
     * setCount(3, 3) does nothing.
     */
    public void setCount(int count, int position) {
        if (count >= 0 && count > position) {
            // A count of 0 only gets here with a negative position, and it just clears the dots.
            if (count == 0) {
                this.selectedIndex = -1;
                this.container.removeAllViews();
                return;
            }
            if (this.container.getChildCount() != count) {
                // Reset before rebuilding so that setSelect does not skip the position as already
                // selected and does not try to deselect a removed child.
                this.selectedIndex = -1;
                this.container.removeAllViews();
                for (int i = 0; i < count; i++) {
                    inflate(getContext(), this.pointLayoutId, this.container);
                }
            }
            // If the count is unchanged, the existing dots are kept and only the selection moves.
            setSelect(position);
        }
    }

    public void setSelect(int index) {
        if (index != this.selectedIndex) {
            int count = this.container.getChildCount();
            if (index < count) {
                // Checked against the current child count so that a stale index does not reach
                // getChildAt.
                if (this.selectedIndex >= 0 && this.selectedIndex < count) {
                    this.container.getChildAt(this.selectedIndex).setSelected(false);
                }
                this.container.getChildAt(index).setSelected(true);
                this.selectedIndex = index;
            }
        }
    }
}

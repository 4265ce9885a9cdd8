/*
 * Grid view that, when its layout height is WRAP_CONTENT, measures itself against a very large
 * AT_MOST height so it can grow to fit all its rows; any other height uses the parent's spec as
 * given.
 */
package com.tortavan.jxb.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class AutoHeightGridView extends GridView {
    public AutoHeightGridView(Context context) {
        super(context);
    }

    public AutoHeightGridView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public AutoHeightGridView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @TargetApi(21)
    public AutoHeightGridView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // getLayoutParams is null before the view has been added to a parent, in which case the
        // parent's height spec is passed through unchanged.
        ViewGroup.LayoutParams params = getLayoutParams();
        // For WRAP_CONTENT, an AT_MOST spec of 536870911 (Integer.MAX_VALUE >> 2)
        // lets every row be measured. Other heights keep the parent's spec.
        int heightMeasureSpec = (params == null || params.height != ViewGroup.LayoutParams.WRAP_CONTENT) ? heightSpec : MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST);
        // Only the height spec is ever replaced; the width spec always reaches GridView untouched.
        super.onMeasure(widthSpec, heightMeasureSpec);
    }
}

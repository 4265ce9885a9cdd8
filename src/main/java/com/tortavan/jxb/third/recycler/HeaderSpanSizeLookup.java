/*
 * Gives each header position of the wrapper the full span count, so that it fills a grid row
 * alone, and gives every other position one span. spanCount must match the GridLayoutManager's
 * count.
 */
package com.tortavan.jxb.third.recycler;

import android.support.v7.widget.GridLayoutManager;

/**
 * Makes the headers of a HeaderWrapperAdapter span the whole grid row.
 */
public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private final HeaderWrapperAdapter adapter;
    private final int spanCount;

    public HeaderSpanSizeLookup(HeaderWrapperAdapter adapter, int spanCount) {
        this.adapter = adapter;
        this.spanCount = spanCount;
    }

    @Override
    public int getSpanSize(int position) {
        return adapter.isHeader(position) ? spanCount : 1;
    }
}

package com.tortavan.jxb.third.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HeaderUtils {

    /** The RecyclerView's adapter must be a HeaderWrapperAdapter. */
    public static void addHeaderView(RecyclerView recyclerView, View view) {
        ((HeaderWrapperAdapter) recyclerView.getAdapter()).addHeaderView(view);
    }
}

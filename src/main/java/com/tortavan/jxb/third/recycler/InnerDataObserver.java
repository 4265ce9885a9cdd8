package com.tortavan.jxb.third.recycler;

import android.support.v7.widget.RecyclerView;

/**
 * A change of the wrapped adapter's rows is a change of the wrapper's.
 */
class InnerDataObserver extends RecyclerView.AdapterDataObserver {
    final HeaderWrapperAdapter adapter;

    InnerDataObserver(HeaderWrapperAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged() {
        adapter.notifyDataSetChanged();
    }
}

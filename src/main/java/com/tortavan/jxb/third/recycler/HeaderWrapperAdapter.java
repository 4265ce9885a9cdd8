/*
 * Wraps an inner adapter and puts the added header views at positions 0 to headers.size()-1, so
 * each inner row moves down by that count. View types, holder creation and binding are routed by
 * position. An observer on the inner adapter refreshes the wrapper whenever the inner data set
 * changes.
 */
package com.tortavan.jxb.third.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows header views above the rows of another adapter; the rows' positions move down by the
 * header count.
 */
public class HeaderWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private final RecyclerView.Adapter inner;
    private final List<View> headers = new ArrayList<>();

    public HeaderWrapperAdapter(RecyclerView.Adapter inner) {
        this.inner = inner;
        inner.registerAdapterDataObserver(new InnerDataObserver(this));
    }

    public void addHeaderView(View view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    public boolean isHeader(int position) {
        return position < headers.size();
    }

    @Override
    public int getItemCount() {
        return headers.size() + inner.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Each header gets its own view type, counted up from Integer.MIN_VALUE (the second header
        // is MIN_VALUE+1), so onCreateViewHolder can find its view. Inner view types must stay
        // outside that range.
        return isHeader(position) ? TYPE_HEADER + position : inner.getItemViewType(position - headers.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headers.size()) {
            return new HeaderViewHolder(headers.get(viewType - TYPE_HEADER));
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Headers already hold their finished views, so only inner rows are bound, at their
        // shifted position.
        if (!isHeader(position)) {
            inner.onBindViewHolder(holder, position - headers.size());
        }
    }
}

package com.tortavan.jxb.third.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holds one header view of a HeaderWrapperAdapter.
 */
class HeaderViewHolder extends RecyclerView.ViewHolder {

    HeaderViewHolder(View view) {
        super(view);
    }
}

/*
 * Holds one product special row view and its cover ImageView, looked up once so each bind skips
 * the search.
 */
package com.tortavan.jxb.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.tortavan.jxb.R;

class ProductSpecialViewHolder extends RecyclerView.ViewHolder {

    ImageView coverImage;

    public ProductSpecialViewHolder(View itemView) {
        super(itemView);
        coverImage = (ImageView) itemView.findViewById(R.id.iv_image);
    }

}

/*
 * Holds the views of one recommended-item row. They are looked up once when the holder is made, so
 * binding code can set the cover, title, price and view count without repeating the findViewById
 * calls.
 */
package com.tortavan.jxb.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavan.jxb.R;
import com.tortavan.jxb.third.BabushkaText;

class RecommendViewHolder extends RecyclerView.ViewHolder {

    ImageView coverImage;
    TextView titleView;
    BabushkaText priceView;
    TextView viewNumView;

    public RecommendViewHolder(View itemView) {
        super(itemView);
        coverImage = (ImageView) itemView.findViewById(R.id.iv_image);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        priceView = (BabushkaText) itemView.findViewById(R.id.tv_price);
        viewNumView = (TextView) itemView.findViewById(R.id.tv_viewNum);
    }

}

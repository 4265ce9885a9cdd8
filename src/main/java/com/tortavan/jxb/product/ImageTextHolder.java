package com.tortavan.jxb.product;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavan.jxb.R;

/**
 * Caches a row's image and text views and stores itself as the view's tag, so a recycled view can
 * be reused through getTag.
 */
class ImageTextHolder {
    public ImageTextHolder(View view) {
        this.image = (ImageView) view.findViewById(R.id.iv_image);
        this.content = (TextView) view.findViewById(R.id.tv_content);
        view.setTag(this);
    }

    ImageView image;
    TextView content;
}

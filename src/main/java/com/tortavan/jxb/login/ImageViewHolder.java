/*
 * Per-cell holder kept as a view tag so recycled grid cells reuse their ImageView.
 */
package com.tortavan.jxb.login;

import android.widget.ImageView;

class ImageViewHolder {
    ImageView imageView;
    final ImageGridAdapter adapter;

    ImageViewHolder(ImageGridAdapter adapter) {
        this.adapter = adapter;
    }
}

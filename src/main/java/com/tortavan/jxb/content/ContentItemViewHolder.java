/*
 * Holds a content row's image and text views, which are looked up once per inflated row and stored
 * as the row's tag for reuse when the row is recycled.
 */
package com.tortavan.jxb.content;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavan.jxb.R;

class ContentItemViewHolder {

    TextView contentText;
    ImageView imageView;

    public ContentItemViewHolder(View convertView) {
        imageView = (ImageView) convertView.findViewById(R.id.iv_image);
        contentText = (TextView) convertView.findViewById(R.id.tv_content);
        convertView.setTag(this);
    }
}

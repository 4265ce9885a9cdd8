/*
 * Caches the four views of one topic row (image, title, publish time, view count) and stores
 * itself as the row's tag, so SpecialListAdapter can fetch it through getTag when the row is
 * recycled.
 */
package com.tortavan.jxb.content.special;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavan.jxb.R;

class SpecialItemViewHolder {

    ImageView imageView;
    TextView titleText;
    TextView timeText;
    TextView viewCountText;

    public SpecialItemViewHolder(View convertView) {
        imageView = (ImageView) convertView.findViewById(R.id.iv_image);
        titleText = (TextView) convertView.findViewById(R.id.tv_title);
        timeText = (TextView) convertView.findViewById(R.id.tv_publishTime);
        viewCountText = (TextView) convertView.findViewById(R.id.tv_viewNum);
        convertView.setTag(this);
    }
}

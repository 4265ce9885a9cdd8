/*
 * Caches a detail row's image and text views and tags the row with itself so DetailAdapter can
 * reuse them.
 */
package com.tortavan.jxb.jxs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavan.jxb.R;

class DetailHolder {
  ImageView image;
  TextView content;

  public DetailHolder(View convertView) {
    image = (ImageView) convertView.findViewById(R.id.iv_image);
    content = (TextView) convertView.findViewById(R.id.tv_content);
    convertView.setTag(this);
  }
}

/*
 * Caches the five child views of one article list row and stores itself as the row's tag, so
 * ArticleListAdapter can get the holder back from a recycled view instead of repeating
 * findViewById.
 */
package com.tortavan.jxb.jxs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavan.jxb.R;

class ArticleHolder {
  ImageView icon;
  TextView titleText;
  TextView dateText;
  TextView viewNumText;
  TextView typeText;

  public ArticleHolder(View convertView) {
    icon = (ImageView) convertView.findViewById(R.id.iv_icon);
    typeText = (TextView) convertView.findViewById(R.id.tv_type);
    titleText = (TextView) convertView.findViewById(R.id.tv_title);
    dateText = (TextView) convertView.findViewById(R.id.tv_createDate);
    viewNumText = (TextView) convertView.findViewById(R.id.tv_viewNum);
    convertView.setTag(this);
  }

}

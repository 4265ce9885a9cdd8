/*
 * Caches the name, content, date and avatar views of one comment row.
 */
package com.tortavan.jxb.product;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavan.jxb.R;

class EvaluateListViewHolder {
  TextView nameView;
  TextView contentView;
  TextView dateView;
  ImageView avatarView;

  public EvaluateListViewHolder(View convertView) {
    nameView = ((TextView) convertView.findViewById(R.id.tv_name));
    contentView = ((TextView) convertView.findViewById(R.id.tv_content));
    dateView = ((TextView) convertView.findViewById(R.id.tv_createDate));
    avatarView = ((ImageView) convertView.findViewById(R.id.iv_avatar));

    // Storing the holder as the tag lets EvaluateListAdapter fetch it back when the row is
    // recycled, instead of looking up the views again.
    convertView.setTag(this);
  }
}

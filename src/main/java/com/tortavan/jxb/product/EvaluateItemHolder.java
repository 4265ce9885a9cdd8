/*
 * Wraps one of the fixed comment slots on the product detail page. The constructor looks up the
 * avatar, name, date, content and divider views once. ProductEvaluateSection then reuses the
 * holder to fill in a Comment, to show or hide the whole slot, and to hide the divider of the last
 * slot shown.
 */
package com.tortavan.jxb.product;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tortavan.jxb.R;
import com.tortavan.jxb.model.Comment;
import com.tortavan.jxb.util.TimeUtils;

class EvaluateItemHolder {
  /**
   * 对应评论列表子项布局。
   */
  private View
      root,
      /**
       * 评论之间的分隔线
       */
      divider;
  private ImageView avatarView;
  private TextView
      nameView,
      dateView,
      contentView;

  public EvaluateItemHolder(View root) {
    this.root = root;

    avatarView = (ImageView) root.findViewById(R.id.iv_avatar);
    nameView = (TextView) root.findViewById(R.id.tv_name);
    dateView = (TextView) root.findViewById(R.id.tv_createDate);
    contentView = (TextView) root.findViewById(R.id.tv_content);
    divider = root.findViewById(R.id.divide);
  }

  /**
   * Acts on the slot's root view, so the whole comment disappears or reappears as one unit.
   */
  public void setItemVisibility(int visibility) {
    root.setVisibility(visibility);
  }

  /**
   * 评论人信息渲染项，具体包括：
   * 1）昵称，评论时间；
   * 2）评论内容；
   * 3）头像，加载时显示默认头像。
   */
  public void bindEvaluate(Comment evaluate, Activity activity) {
    nameView.setText(evaluate.peopleName);
    // createTime is formatted with the shared TimeUtils.dateTimeFormat.
    dateView.setText(TimeUtils.dateTimeFormat.format(evaluate.createTime));
    contentView.setText(evaluate.content);
    // The avatar is cropped to a circle by a transformation that borrows bitmaps from Glide's
    // application-wide bitmap pool.
    Glide.with(activity).load(evaluate.peopleAvatar)
        .bitmapTransform(new com.bumptech.glide.load.Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(Glide.get(activity.getApplicationContext()).getBitmapPool())})
        .placeholder(R.drawable.ic_default_head).into(avatarView);
  }

  public void setDividerVisibility(int visibility) {
    divider.setVisibility(visibility);
  }
}

/*
 * Backs the full comment list screen with the activity's evaluations list. Each Comment's name,
 * formatted time, content and circular avatar are bound into a recycled row, and binding the last
 * row also calls the activity's onConfirm.
 */
package com.tortavan.jxb.product;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.tortavan.jxb.R;
import com.tortavan.jxb.model.Comment;
import com.tortavan.jxb.util.TimeUtils;

/**
 * 展示评论列表。
 */
class EvaluateListAdapter extends BaseAdapter {
  final EvaluateListActivity activity;

  EvaluateListAdapter(EvaluateListActivity activity) {
    this.activity = activity;
  }

  public Comment getEvaluate(int position) {
    return activity.evaluations.get(position);
  }

  @Override
  public int getCount() {
    // There is no null check here, so evaluations must exist before the list is attached.
    return activity.evaluations.size();
  }

  @Override
  public Object getItem(int position) {
    return getEvaluate(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    EvaluateListViewHolder viewHolder;
    // EvaluateListViewHolder stores itself in the view tag, so a recycled row reads its holder
    // back here.
    if (convertView == null) {
      convertView = activity.inflater.inflate(R.layout.activity_product_evaluate_list_item, parent, false);
      viewHolder = new EvaluateListViewHolder(convertView);
    } else {
      viewHolder = (EvaluateListViewHolder) convertView.getTag();
    }

    Comment item = getEvaluate(position);

    viewHolder.nameView.setText(item.peopleName);
    viewHolder.dateView.setText(TimeUtils.dateTimeFormat.format(item.createTime));
    viewHolder.contentView.setText(item.content);

    Glide.with(activity).load(item.peopleAvatar)
        .bitmapTransform(new com.bumptech.glide.load.Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(Glide.get(activity.getApplicationContext()).getBitmapPool())})
        .placeholder(R.drawable.ic_default_head).into(viewHolder.avatarView);
    // This fires on every bind of the final row. For example, with 20 comments it fires when
    // position 19 is shown, and scrolling that row off and back calls onConfirm again.
    if (position == getCount() - 1) {
      activity.onConfirm();
    }
    return convertView;
  }
}

package com.tortavan.jxb.product;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.h_2;
import com.tortavan.jxb.R;
import com.tortavan.jxb.model.Comment;
import com.tortavan.jxb.util.TimeUtils;

/**
 * 展示评论列表，执行数据获取。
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
    if (convertView == null) {
      convertView = activity.inflater.inflate(R.layout.activity_product_evaluate_list_item, parent, false);
      viewHolder = new EvaluateListViewHolder(convertView);
    } else {
      // A reused row carries the holder that EvaluateListViewHolder set as its tag.
      viewHolder = (EvaluateListViewHolder) convertView.getTag();
    }

    Comment item = getEvaluate(position);

    viewHolder.nameView.setText(item.peopleName);
    viewHolder.dateView.setText(TimeUtils.parseDateTime(item.createTime));
    viewHolder.contentView.setText(item.content);

    h_2.a(activity).a(item.peopleAvatar)
        .a(new com.bumptech.glide.load.g[]{new a.a.a.a.a_2(activity.getApplicationContext())})
        .a(R.drawable.ic_default_head).a(viewHolder.avatarView);
    // Binding the last row asks for more comments through onConfirm.
    if (position == getCount() - 1) {
      activity.onConfirm();
    }
    return convertView;
  }
}

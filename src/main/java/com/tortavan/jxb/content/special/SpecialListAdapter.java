package com.tortavan.jxb.content.special;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.tortavan.jxb.R;
import com.tortavan.jxb.model.ContentTopic;
import com.tortavan.jxb.util.AppUtils;
import com.tortavan.jxb.util.TimeUtils;

/**
 * Rows for the special's topics; the page loader asks for the next page at the list's end.
 */
class SpecialListAdapter extends BaseAdapter {

    final ContentSpecialDetailActivity activity;

    SpecialListAdapter(ContentSpecialDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Positions here count topics only, because ListView keeps its header outside this adapter, so
     * position 0 is items[0].
     */
    public ContentTopic getItemAt(int position) {
        return activity.items.get(position);
    }

    @Override
    public int getCount() {
        // Reads the activity's shared list directly, so each change to items has to be followed by
        // notifyDataSetChanged before the list lays out again.
        return activity.items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpecialItemViewHolder tag;
        if (convertView == null) {
            convertView = activity.inflater.inflate(R.layout.activity_content_special_list_item, parent, false);
            tag = new SpecialItemViewHolder(convertView);
        } else {
            tag = (SpecialItemViewHolder) convertView.getTag();
        }
        ContentTopic item = getItemAt(position);
        tag.titleText.setText(item.topicName);
        tag.timeText.setText(TimeUtils.dateTimeFormat.format(item.publishTime));
        tag.viewCountText.setText("" + item.viewCount);
        Glide.with(activity)
                .load(AppUtils.getImageUrlForView(tag.imageView, item.imageUrl))
                .centerCrop()
                .dontAnimate()
                .into(tag.imageView);
        // Reaching the last row requests the next page
        if (position == activity.items.size() - 1) {
            // Example: with 10 items, binding position 9 calls onConfirm, which requests the next
            // page; any later rebind of that row calls it again.
            activity.onConfirm();
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // emptyView sits inside the list header, so when a response leaves items empty it shows in
        // place of rows. addHeader has to run before the first notify, because until then
        // emptyView is null.
        activity.emptyView.setVisibility(activity.items.isEmpty() ? View.VISIBLE : View.GONE);
    }
}

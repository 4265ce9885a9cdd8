/*
 * Feeds the detail list with the articles of the activity's contentData and draws each article
 * either as an image loaded with Glide or as plain text. Rows are recycled through
 * ContentItemViewHolder, which stores itself as the row's tag.
 */
package com.tortavan.jxb.content;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.tortavan.jxb.R;
import com.tortavan.jxb.model.ContentItem;
import com.tortavan.jxb.util.AppUtils;

class ContentItemAdapter extends BaseAdapter {

    final ContentDetailActivity activity;

    ContentItemAdapter(ContentDetailActivity activity) {
        this.activity = activity;
    }

    public ContentItem getItemAt(int position) {
        return activity.contentData.articles.get(position);
    }

    @Override
    public int getCount() {
        // Covers the time before the first successful response, while contentData is still null,
        // so the list shows no rows.
        if (activity.contentData == null || activity.contentData.articles == null) {
            return 0;
        } else {
            return activity.contentData.articles.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, and nothing here ties ids to particular articles.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContentItemViewHolder tag;
        if (convertView == null) {
            convertView = activity.inflater.inflate(R.layout.common_image_text_item, parent, false);
            tag = new ContentItemViewHolder(convertView);
        } else {
            tag = (ContentItemViewHolder) convertView.getTag();
        }
        ContentItem item = getItemAt(position);
        if (item.type == 2) { // 图片格式
            // Each branch sets the visibility of both views, because a recycled row may last have
            // shown the other type.
            tag.contentText.setVisibility(View.GONE);
            tag.imageView.setVisibility(View.VISIBLE);
            Glide.with(activity)
                    .load(AppUtils.getImageUrlForView(tag.imageView, item.value))
                    .centerCrop()
                    .dontAnimate()
                    .into(tag.imageView);
        } else { // 文字格式
            tag.contentText.setVisibility(View.VISIBLE);
            tag.imageView.setVisibility(View.GONE);
            tag.contentText.setText(item.value);
        }
        return convertView;
    }
}

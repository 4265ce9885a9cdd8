/*
 * Feeds the photo grid from the activity's shared photoList, adding a trailing add-photo cell
 * until five photos exist. Photo cells load their file through Glide, center-cropped to the
 * activity's square imageSize. The add cell is a separate view type with its own layout. Each new
 * cell stores its holder as a tag keyed by the grid's id so a recycled view can be reused.
 */
package com.tortavan.jxb.login;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tortavan.jxb.R;

class ImageGridAdapter extends BaseAdapter {
    final RegisterActivity activity;

    ImageGridAdapter(RegisterActivity activity) {
        this.activity = activity;
    }

    public PhotoSelection getPhoto(int position) {
        return activity.photoList.get(position);
    }

    @Override
    public int getCount() {
        // Under five photos there is one extra cell for adding: 3 photos give 4 cells, while 5
        // photos give exactly 5 and no add cell.
        return activity.photoList.size() < 5 ? activity.photoList.size() + 1 : activity.photoList.size();
    }

    @Override
    public Object getItem(int position) {
        return getPhoto(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the index one past the last photo, which is the add cell, is type 1.
        return position == activity.photoList.size() ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;
        if (convertView == null) {
            holder = new ImageViewHolder(this);
            if (getItemViewType(position) == 0) {
                holder.imageView = (ImageView) activity.inflater.inflate(R.layout.image_registe, parent, false);
            } else {
                holder.imageView = (ImageView) activity.inflater.inflate(R.layout.image_add_registe, parent, false);
            }
            holder.imageView.setLayoutParams(new AbsListView.LayoutParams(activity.imageSize, activity.imageSize));
            holder.imageView.setTag(R.id.gridView, holder);
        } else {
            // The adapter contract hands back a recycled view only for the same view type, so the
            // stored holder matches this position's kind.
            holder = (ImageViewHolder) convertView.getTag(R.id.gridView);
        }
        if (getItemViewType(position) == 0) {
            Glide.with(activity).load(activity.photoList.get(position).path).override(activity.imageSize, activity.imageSize).centerCrop().into(holder.imageView);
        }
        return holder.imageView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
}

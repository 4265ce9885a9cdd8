/*
 * Feeds the picker's grid straight from the activity's photos list and inflater, so any change to
 * that list shows on the next redraw. Each cell is an ImageView that Glide fills, center-cropped,
 * from the item's uri.
 */
package com.tortavan.jxb.common.photopick;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tortavan.jxb.R;

/**
 * The picker's grid: one image per row of the activity's photos.
 */
class PhotoAdapter extends BaseAdapter {
    final PhotoPickActivity activity;

    PhotoAdapter(PhotoPickActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.photos.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused; the layout's root must be an ImageView for this cast to hold.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = (ImageView) activity.inflater.inflate(R.layout.list_item_photo_pick, parent, false);
        }
        Glide.with(activity).load(Uri.parse(activity.photos.get(position).uri)).centerCrop().into(imageView);
        return imageView;
    }
}

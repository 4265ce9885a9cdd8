/*
 * Feeds the feedback screen's image grid from the activity's photo list, showing each chosen photo
 * and, while fewer than four are chosen, one extra add cell after them. Photo cells and the add
 * cell use separate layouts and view types, so the list recycles each cell only for its own kind,
 * and every view keeps its holder in a tag keyed by R.id.gridView.
 */
package com.tortavan.jxb.usercenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tortavan.jxb.R;
import com.tortavan.jxb.login.PhotoSelection;

/**
 * 用户反馈建议图片适配器
 */
class FeedbackImageAdapter extends BaseAdapter {
	final UserFeedbackActivity activity;

	FeedbackImageAdapter(UserFeedbackActivity parent) {
		this.activity = parent;
	}


	public PhotoSelection getPhoto(int position) {
		return activity.photos.get(position);
	}


	@Override
	public int getCount() {
		// With 2 photos the count is 3 and position 2 is the add cell; at 4 photos the add cell
		// disappears because no position reaches the list size.
		return activity.photos.size() < 4 ? activity.photos.size() + 1
				: activity.photos.size();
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
		return (position == activity.photos.size()) ? 1 : 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FeedbackImageViewHolder holder;
		if (convertView == null) {
			holder = new FeedbackImageViewHolder(this);
			if (getItemViewType(position) == 0) {
				holder.imageView = (ImageView) activity.inflater.inflate(
						R.layout.image_feedback, parent, false);
			} else {
				holder.imageView = (ImageView) activity.inflater.inflate(
						R.layout.image_add_feedback, parent, false);
			}
			holder.imageView.setTag(R.id.gridView, holder);
		} else {
			holder = (FeedbackImageViewHolder)convertView.getTag(R.id.gridView);
		}
		// The add cell gets no binding; its look comes from its layout.
		if (getItemViewType(position) == 0) {
			PhotoSelection photo = activity.photos.get(position);
			Glide.with(activity).load(photo.path)
					.override(activity.imageWidth, activity.imageWidth)
					.centerCrop().into(holder.imageView);
		}
		return holder.imageView;
	}

}

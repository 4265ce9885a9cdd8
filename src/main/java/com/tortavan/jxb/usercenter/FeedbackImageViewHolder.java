/*
 * Keeps the single ImageView of a feedback grid cell so a recycled cell can be rebound without
 * looking the view up again.
 */
package com.tortavan.jxb.usercenter;

import android.widget.ImageView;

/**
 * 用户反馈建议图片视图持有者
 */
class FeedbackImageViewHolder {
	final FeedbackImageAdapter adapter;
	
	FeedbackImageViewHolder(FeedbackImageAdapter parent){
		this.adapter = parent;
	}
	
	
	ImageView imageView;
}

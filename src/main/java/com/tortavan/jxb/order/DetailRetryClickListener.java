/*
 * Retry handler for OrderDetailActivity's error state: shows loading in the blank layout and on
 * the activity, then requests the order detail again.
 */
package com.tortavan.jxb.order;

import android.view.View;

import com.tortavan.jxb.common.ListStateHelper;

class DetailRetryClickListener implements View.OnClickListener {

	DetailRetryClickListener(OrderDetailActivity activity) {
		this.host = activity;
	}

	final OrderDetailActivity host;

	@Override
	public void onClick(View v) {
		ListStateHelper.showLoading(host.blankLayout);
		host.showLoading();
		host.requestDetail();
	}

}

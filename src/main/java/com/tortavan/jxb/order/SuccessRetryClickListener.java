/*
 * Retry handler for OrderCreateSuccessActivity's error state: puts the blank layout and activity
 * back into loading and requests the pay status again.
 */
package com.tortavan.jxb.order;

import android.view.View;

import com.tortavan.jxb.common.ListStateHelper;

class SuccessRetryClickListener implements View.OnClickListener {
	SuccessRetryClickListener(OrderCreateSuccessActivity activity) {
		this.host = activity;
	}

	final OrderCreateSuccessActivity host;

	@Override
	public void onClick(View view) {
		ListStateHelper.showLoading(host.blankLayout);
		host.showLoading();
		host.requestPayStatus();
	}
}

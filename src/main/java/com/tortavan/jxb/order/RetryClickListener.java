/*
 * Retry handler for CartOrderCreateFragment's error state: shows loading again and restarts from
 * the default-address request, which in turn regenerates the order.
 */
package com.tortavan.jxb.order;

import android.view.View;

import com.tortavan.jxb.common.ListStateHelper;

class RetryClickListener implements View.OnClickListener {

	RetryClickListener(CartOrderCreateFragment fragment) {
		this.host = fragment;
	}

	final CartOrderCreateFragment host;

	@Override
	public void onClick(View view) {
		ListStateHelper.showLoading(host.blankLayout);
		host.showLoading();
		host.requestDefaultAddress();
	}

}

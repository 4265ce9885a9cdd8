/*
 * Retry handler for the merchant detail screen. It clears the blank state, shows loading, then
 * reloads the merchant detail through the activity.
 */
package com.tortavan.jxb.merchant;

import android.view.View;

import com.tortavan.jxb.common.ListStateHelper;

class DetailRetryListener implements View.OnClickListener {

	final MerchantDetailActivity activity;
	
	DetailRetryListener(MerchantDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ListStateHelper.reset(activity.blankView);
		activity.showLoading();
		activity.reload();
	}
}

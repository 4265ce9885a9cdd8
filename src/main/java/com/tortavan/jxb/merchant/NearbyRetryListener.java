/*
 * Retry handler for the nearby list. It resets the blank view, shows loading, then calls reload,
 * which refreshes the list with the region code already stored.
 */
package com.tortavan.jxb.merchant;

import android.view.View;

import com.tortavan.jxb.common.ListStateHelper;

class NearbyRetryListener implements View.OnClickListener {

	final MerchantNearbyFragment fragment;
	
	NearbyRetryListener(MerchantNearbyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		ListStateHelper.reset(fragment.blankView);
		fragment.showLoading();
		fragment.reload();
	}
}

/*
 * Retry handler for the dynamic supplier list. It resets the blank view, shows loading, then calls
 * reload, which marks a refresh and requests the list again.
 */
package com.tortavan.jxb.merchant;

import android.view.View;

import com.tortavan.jxb.common.ListStateHelper;

class DynamicRetryListener implements View.OnClickListener {

	final MerchantDynamicFragment fragment;
	
	DynamicRetryListener(MerchantDynamicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		ListStateHelper.reset(fragment.blankView);
		fragment.showLoading();
		fragment.reload();
	}
}

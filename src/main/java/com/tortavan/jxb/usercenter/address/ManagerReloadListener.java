/*
 * Retry handler that the manager activity hands to ListStateHelper.update: it puts the empty view
 * back into its loading state, shows the loading indicator and requests the list again.
 */
package com.tortavan.jxb.usercenter.address;

import android.view.View;

import com.tortavan.jxb.common.ListStateHelper;

class ManagerReloadListener implements View.OnClickListener {
	final UserAddressManagerActivity activity;

	ManagerReloadListener(UserAddressManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ListStateHelper.showLoading(activity.emptyView);
		activity.showLoading();
		activity.reload();
	}
}

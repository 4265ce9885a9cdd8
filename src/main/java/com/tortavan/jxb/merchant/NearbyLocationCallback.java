package com.tortavan.jxb.merchant;

import com.tortavan.jxb.common.ListStateHelper;

/**
 * Starts the nearby list once a location fix arrives. On failure nothing is requested; the blank
 * view shows the failure and its retry.
 */
class NearbyLocationCallback implements LocationCallback {

	final MerchantNearbyFragment fragment;
	
	NearbyLocationCallback(MerchantNearbyFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onLocationResult(boolean success, String province, String city, String region, double latitude, double longitude) {
		if (success) {
			// The province name is what is sent as the region code.
			fragment.regionCode = province;
			fragment.onConfirm();
		} else {
			fragment.hideLoading();
			ListStateHelper.update(0, false, fragment.blankView, fragment.retryListener);
		}
	}
}

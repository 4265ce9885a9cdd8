/*
 * Handles one location result for LocationProvider. It unregisters itself, treats an empty city as
 * a failure and retries through the provider while its count is below 3. Once it succeeds or runs
 * out of retries, it stops the client and reports to the callback.
 */
package com.tortavan.jxb.merchant;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

class MerchantLocationListener implements BDLocationListener {

	final LocationProvider provider;
	final int retryCount;
	final LocationCallback callback;
	
	MerchantLocationListener(LocationProvider provider, int retryCount, LocationCallback callback) {
		this.provider  = provider;
		this.retryCount = retryCount;
		this.callback=callback;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Unregistering first keeps this listener from firing again, since each retry registers a
		// new one.
		provider.client.unRegisterLocationListener(this);
		String province = location.getProvince();
		String city = location.getCity();
		String region = location.getCity() + location.getDistrict();
		boolean success = true;
		if (TextUtils.isEmpty(city)) {
			success = false;
			// On failure city is reported as null, while province and region pass through as
			// received.
			city = null;
			// Counts 0, 1 and 2 retry, giving one first request plus three retries; the listener
			// made with count 3 reports failure.
			if (retryCount < 3) {
				int retry = retryCount + 1;
				Log.e("LocationProvider", "request location failure retry " + retryCount + " times");
				provider.requestLocationWithRetry(callback, retry);
				return;
			}
		}

		provider.client.stop();
		callback.onLocationResult(success, province, city, region,
				location.getLatitude(), location.getLongitude());
	}

}

/*
 * Wraps a Baidu location client set up for high-accuracy fixes with full address details in bd09ll
 * coordinates. Each request starts the client, registers a fresh MerchantLocationListener that
 * carries the retry count, and asks for a fix. That listener removes itself, retries or reports,
 * and stops the client.
 */
package com.tortavan.jxb.merchant;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;

public class LocationProvider {
	LocationClient client;

	public LocationProvider(Context context) {
		// Using the application context keeps the client from holding on to the passed activity.
		client = new LocationClient(context.getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		option.setAddrType("all");
		option.setLocationNotify(false);
		option.setNeedDeviceDirect(false);
		client.setLocOption(option);
	}

	public void requestLocation(LocationCallback callback) {
		requestLocationWithRetry(callback, 0);
	}

	public void requestLocationWithRetry(LocationCallback callback, int retry) {
		client.start();
		client.registerLocationListener(new MerchantLocationListener(this,
				retry, callback));
		// result code 6: fall back to an offline location
		if (client.requestLocation() == 6) {
			client.requestOfflineLocation();
		}
	}
}

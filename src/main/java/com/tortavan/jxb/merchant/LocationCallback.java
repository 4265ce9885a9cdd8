/*
 * Receives one location outcome: a success flag, address parts and coordinates.
 */
package com.tortavan.jxb.merchant;

public interface LocationCallback {

	void onLocationResult(boolean success, String province, String city, String region, double latitude, double longitude);
}

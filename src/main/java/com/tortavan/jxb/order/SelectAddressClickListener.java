/*
 * Opens UserAddressSelectActivity for a result, passing the current address as EXTRA_DATA; the
 * fragment reads the chosen address back under the same key in onActivityResult.
 */
package com.tortavan.jxb.order;

import android.content.Intent;
import android.view.View;

import com.tortavan.jxb.usercenter.address.UserAddressSelectActivity;

class SelectAddressClickListener implements View.OnClickListener {
	SelectAddressClickListener(CartOrderCreateFragment fragment) {
		this.host = fragment;
	}

	final CartOrderCreateFragment host;

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(host.getActivity(), UserAddressSelectActivity.class);
		intent.putExtra("EXTRA_DATA", host.address);
		host.startActivityForResult(intent, host.selectAddressRequest);
	}
}

/*
 * Positive button of the no-address dialog in CartOrderCreateFragment: dismisses it and starts
 * UserAddressAddActivity with addAddressRequest, whose result the fragment turns into a reload on
 * success or a finish otherwise.
 */
package com.tortavan.jxb.order;

import android.content.DialogInterface;
import android.content.Intent;

import com.tortavan.jxb.usercenter.address.UserAddressAddActivity;

class CartAddAddressDialogListener implements DialogInterface.OnClickListener {
	CartAddAddressDialogListener(CartOrderCreateFragment fragment) {
		this.host = fragment;
	}

	final CartOrderCreateFragment host;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		host.startActivityForResult(new Intent(host.getActivity(), UserAddressAddActivity.class), host.addAddressRequest);
	}
}

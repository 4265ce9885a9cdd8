/*
 * Dismisses the dialog and opens UserAddressAddActivity for a result under the fragment's
 * REQUEST_ADD_ADDRESS code, so OrderCreateFragment's own result handling picks up the new address.
 */
package com.tortavan.jxb.order;

import android.content.DialogInterface;
import android.content.Intent;

import com.tortavan.jxb.usercenter.address.UserAddressAddActivity;

class AddAddressDialogListener implements DialogInterface.OnClickListener {
	AddAddressDialogListener(OrderCreateFragment fragment) {
		this.host = fragment;
	}

	final OrderCreateFragment host;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		host.startActivityForResult(new Intent(host.getActivity(), UserAddressAddActivity.class), host.REQUEST_ADD_ADDRESS);
	}
}

/*
 * Negative button of the no-address dialog in CartOrderCreateFragment: dismisses it and finishes
 * the hosting activity, abandoning checkout.
 */
package com.tortavan.jxb.order;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {

	ExitDialogListener(CartOrderCreateFragment fragment) {
		this.host = fragment;
	}

	final CartOrderCreateFragment host;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		host.getActivity().finish();
	}
}

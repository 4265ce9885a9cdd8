/*
 * Dialog button handler for OrderCreateFragment that dismisses the dialog and then finishes the
 * fragment's hosting activity.
 */
package com.tortavan.jxb.order;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener {
	final OrderCreateFragment host;

	FinishDialogListener(OrderCreateFragment fragment) {
		this.host = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		host.getActivity().finish();
	}
}

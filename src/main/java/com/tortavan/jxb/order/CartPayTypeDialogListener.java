/*
 * Maps the picked dialog row to the fragment's payType (0 to 3, 1 to 4) and shows the matching
 * label; other rows change nothing.
 */
package com.tortavan.jxb.order;

import android.content.DialogInterface;

import com.tortavan.jxb.R;

class CartPayTypeDialogListener implements DialogInterface.OnClickListener {
	CartPayTypeDialogListener(CartOrderCreateFragment fragment) {
		this.host = fragment;
	}

	final CartOrderCreateFragment host;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			host.payType = 3;
			host.payTypeView.setText(R.string.pay_type_alipay);
		} else if (which == 1) {
			host.payType = 4;
			host.payTypeView.setText(R.string.pay_type_wxpay);
		}
	}
}

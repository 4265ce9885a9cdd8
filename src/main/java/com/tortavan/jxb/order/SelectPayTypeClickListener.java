/*
 * Footer click handler that opens CartOrderCreateFragment's pay-type dialog, where
 * CartPayTypeDialogListener records the choice.
 */
package com.tortavan.jxb.order;

import android.view.View;

class SelectPayTypeClickListener implements View.OnClickListener {
	SelectPayTypeClickListener(CartOrderCreateFragment fragment) {
		this.host = fragment;
	}

	final CartOrderCreateFragment host;

	@Override
	public void onClick(View view) {
		host.showPayTypeDialog();
	}
}

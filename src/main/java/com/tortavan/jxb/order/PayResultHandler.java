package com.tortavan.jxb.order;

import android.os.Handler;
import android.os.Message;

/**
 * Reacts to payment results only while the activity is still alive, so nothing touches a finishing
 * screen.
 */
class PayResultHandler extends Handler {
	PayResultHandler(OrderCreateFragment fragment) {
		this.host = fragment;
	}

	final OrderCreateFragment host;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 1001 moves on to the success screen. 500 and 2000 hide the waiting dialog and let the
		// user confirm again.
		case 1001:
			if (host.getActivity() != null && !host.getActivity().isFinishing()) {
				host.jumpToSuccess();
			}
			break;
		case 500:
		case 2000:
			if (host.getActivity() != null && !host.getActivity().isFinishing()) {
				host.setLoading(false);
				host.confirmButton.setEnabled(true);
			}
			break;
		default:
			break;
		}
	}
}

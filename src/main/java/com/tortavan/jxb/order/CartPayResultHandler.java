/*
 * Receives payment result messages for CartOrderCreateFragment: 1001 opens the success screen, 500
 * and 2000 call setLoading(false), and nothing runs once the activity is gone or finishing.
 */
package com.tortavan.jxb.order;

import android.os.Handler;
import android.os.Message;

class CartPayResultHandler extends Handler {
	CartPayResultHandler(CartOrderCreateFragment fragment) {
		this.host = fragment;
	}

	final CartOrderCreateFragment host;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1001:
			if (host.getActivity() != null && !host.getActivity().isFinishing()) {
				host.jumpToSuccess();
			}
			break;
		case 500:
		case 2000:
			if (host.getActivity() != null && !host.getActivity().isFinishing()) {
				host.setLoading(false);
			}
			break;
		default:
			break;
		}
	}
}

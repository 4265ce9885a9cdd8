/*
 * Handles the confirm click of the delete dialog shown by UserAddressDetailActivity: it closes the
 * dialog, shows a wait indicator and posts the address id to the delete endpoint, and that
 * activity's onResponse handles the reply.
 */
package com.tortavan.jxb.usercenter.address;

import android.content.DialogInterface;

import com.loopj.android.http.RequestParams;
import com.tortavan.jxb.R;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final UserAddressDetailActivity activity;

	DeleteConfirmListener(UserAddressDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.showProgress(R.string.waiting);

		RequestParams params = new RequestParams();
		params.put("id", activity.address.id);
		activity.post("http://203.0.113.10/api/unneed/order/address/delete", params,
				"http://203.0.113.10/api/unneed/order/address/delete");
	}
}

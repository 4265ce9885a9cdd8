/*
 * Turns the region-list reply that UserAddressAddActivity requests into Region objects. It then
 * opens AreaSelectActivity with them under request code 1, the code that
 * UserAddressAddActivity.onActivityResult reads back. onFinish clears the activity's loading state
 * whether or not parsing succeeded.
 */
package com.tortavan.jxb.usercenter.address;

import android.content.Context;
import android.content.Intent;

import com.tortavan.jxb.AreaSelectActivity;
import com.tortavan.jxb.BaseJsonHandler;
import com.tortavan.jxb.model.Region;
import com.tortavan.jxb.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class AreaListCallback extends BaseJsonHandler {
	final UserAddressAddActivity activity;

	AreaListCallback(UserAddressAddActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onDataReceived(JSONObject json) {
		super.onDataReceived(json);

		// A missing "sysRegionList" key or a malformed entry throws here and is only logged, so no
		// picker opens and the user just sees loading end.
		try {
			ArrayList list = new ArrayList();

			final JSONArray sysRegionListArray = json
					.getJSONArray("sysRegionList");
			if (sysRegionListArray.length() > 0) {
				for (int i = 0; i < sysRegionListArray.length(); i++) {
					list.add(new Region(sysRegionListArray.getJSONObject(i)));
				}
			}

			Intent intent = new Intent(activity, AreaSelectActivity.class);
			intent.putExtra("EXTRA_LOCAL_POS", 1);
			intent.putExtra("EXTRA_LIST_DATA", list);
			intent.putExtra("EXTRA_LOCAL", activity.area);

			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	@Override
	public void handleResponse(JSONObject res) {
		super.handleResponse(res);
	}

	@Override
	public void onFinish() {
		super.onFinish();
		activity.setLoading(false);
	}
}

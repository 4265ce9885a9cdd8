/*
 * Handles the region-list response by turning the sysRegionList array into Region objects. It then
 * opens the area picker with that list and the current selection, expecting the pick back under
 * request code 1. Parsing errors are logged and no picker opens. onFinish clears the loading state
 * that the area button started.
 */
package com.tortavan.jxb.login;

import android.content.Context;
import android.content.Intent;

import com.tortavan.jxb.AreaSelectActivity;
import com.tortavan.jxb.BaseJsonHandler;
import com.tortavan.jxb.model.Region;
import com.tortavan.jxb.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class RegionListCallback extends BaseJsonHandler {
    final RegisterActivity activity;

    RegionListCallback(RegisterActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onDataReceived(JSONObject response) {
        super.onDataReceived(response);
        try {
            ArrayList<Region> regions = new ArrayList<Region>();
            JSONArray regionsArray = response.getJSONArray("sysRegionList");
            if (regionsArray.length() > 0) {
                for (int i = 0; i < regionsArray.length(); i++) {
                    regions.add(new Region(regionsArray.getJSONObject(i)));
                }
            }
            Intent intent = new Intent(activity, AreaSelectActivity.class);
            intent.putExtra("EXTRA_LOCAL_POS", 1);
            intent.putExtra("EXTRA_LIST_DATA", regions);
            intent.putExtra("EXTRA_LOCAL", activity.region);
            // Request code 1 is the one onActivityResult treats as an area result; that branch
            // copies the result into activity.region.
            activity.startActivityForResult(intent, 1);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void handleResponse(JSONObject response) {
        super.handleResponse(response);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.setLoading(false);
    }
}

/*
 * Handles the region-list response for AreaSelectActivity by reading sysRegionList into Region
 * objects. An empty list makes it call completeSelection on the activity. Otherwise it opens
 * another AreaSelectActivity one level deeper and waits for its result under request code 1. When
 * the request ends, in success or failure, onFinish clears the activity's loading state.
 */
package com.tortavan.jxb;

import android.content.Context;
import android.content.Intent;

import com.tortavan.jxb.model.Region;
import com.tortavan.jxb.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class RegionListHandler extends BaseJsonHandler
{
    final AreaSelectActivity activity;


    RegionListHandler(AreaSelectActivity areaActivity, Context context)
    {
        super(context);
        activity = areaActivity;
    }

    @Override
    public void handleResponse(JSONObject jsObject)
    {
        super.handleResponse(jsObject);
    }

    @Override
    public void onDataReceived(JSONObject jsObject)
    {
        super.onDataReceived(jsObject);
        try {

            ArrayList<Region> regionList = new ArrayList<Region>();
            // getJSONArray throws if sysRegionList is missing or not an array. The catch below
            // only logs that, so neither completeSelection nor the next level runs.
            JSONArray districts = jsObject.getJSONArray("sysRegionList");
            if (districts.length() > 0)
            {
                for (int i = 0; i < districts.length(); i++)
                {
                    JSONObject dt = districts.getJSONObject(i);
                    regionList.add(new Region(dt));
                }
            }

            if (regionList.isEmpty())
            {
                activity.completeSelection();
            }
            else
            {
                Intent intent = new Intent(activity, AreaSelectActivity.class);
                intent.putExtra("EXTRA_LOCAL", activity.local);
                // The ArrayList goes through the Serializable overload of putExtra, so each Region
                // in it must be serializable as well.
                intent.putExtra("EXTRA_LIST_DATA", regionList);
                // Each nested screen gets one more than its parent, so a screen at localPos 0
                // opens one at 1, and that one opens one at 2.
                intent.putExtra("EXTRA_LOCAL_POS", activity.localPos + 1);
                activity.startActivityForResult(intent, 1);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void onFinish()
    {
        super.onFinish();
        activity.setLoading(false);
    }
}

package com.tortavan.jxb.model;

import java.io.Serializable;

import org.json.JSONObject;

public class Region implements Serializable {
    public int regionId;
    public String regionCode;
    public String regionName;

    public Region() {
    }

    public Region(JSONObject json) {
        regionId = json.optInt("regionId");
        regionCode = json.optString("regionCode");
        regionName = json.optString("regionName");
    }

    /**
     * Resets to an unselected state with empty strings rather than null.
     */
    public void clear() {
        regionId = 0;
        regionCode = "";
        regionName = "";
    }
}

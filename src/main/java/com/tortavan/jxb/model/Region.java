/*
 * Holds one region's id, code and name, parsed from JSON. equals compares all three fields, while
 * hashCode uses only the id; this stays consistent because equal regions always share an id.
 */
package com.tortavan.jxb.model;

import android.text.TextUtils;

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
     * Resets the region to id 0 and empty strings rather than null, so describe and
     * TextUtils.equals work on the cleared values.
     */
    public void clear() {
        regionId = 0;
        regionCode = "";
        regionName = "";
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Region && regionId == ((Region) o).regionId
                && TextUtils.equals(regionCode, ((Region) o).regionCode)
                && TextUtils.equals(regionName, ((Region) o).regionName);
    }

    @Override
    public int hashCode() {
        return regionId;
    }
}

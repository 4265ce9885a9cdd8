/*
 * Product special parsed from a JSON object; Serializable so ProductSpecialClickListener can put
 * the whole object in an Intent.
 */
package com.tortavan.jxb.model;

import java.io.Serializable;
import java.text.ParseException;

import com.tortavan.jxb.util.TimeUtils;

import org.json.JSONObject;

public class ProductSpecial implements Serializable {

    public String specialId;
    public String specialName;
    public String subtitle;
    public long pinnedTime;
    public String imageUrl;

    public ProductSpecial(JSONObject jo) {
        specialId = jo.optString("id");
        specialName = jo.optString("name");
        imageUrl = jo.optString("img");
        subtitle = jo.optString("mishu");
        // On a parse failure the stack trace is printed and pinnedTime stays 0.
        try {
            pinnedTime = TimeUtils.parseDateTime(jo.optString("zhidingTime"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

}

/*
 * Content special parsed from a JSON object; Serializable so the whole object can travel as an
 * Intent extra to its detail screen.
 */
package com.tortavan.jxb.model;

import java.io.Serializable;
import java.text.ParseException;

import com.tortavan.jxb.util.TimeUtils;

import org.json.JSONObject;

public class ContentSpecial implements Serializable {

    public String specialId;
    public String specialName;
    public String imageUrl;
    public String subtitle;
    /**
     * 置顶时间
     */
    public long pinnedTime;

    public ContentSpecial(JSONObject jo) {
        specialId = jo.optString("id");
        specialName = jo.optString("name");
        imageUrl = jo.optString("img");
        subtitle = jo.optString("mishu");
        // If the time string fails to parse, the stack trace is printed and pinnedTime stays 0.
        try {
            pinnedTime = TimeUtils.parseDateTime(jo.optString("zhidingTime"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


}

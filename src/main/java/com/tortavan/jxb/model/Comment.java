/*
 * Parses a user comment from JSON. Text fields that are null or missing keep their empty-string
 * defaults, and init is called once all fields are set.
 */
package com.tortavan.jxb.model;

import java.io.Serializable;
import java.text.ParseException;

import org.json.JSONObject;

import com.tortavan.jxb.util.TimeUtils;

public class Comment implements Serializable {
    public String id;
    public long createTime;
    public String content = "";
    public int starLevel;
    public String peopleId;
    public String peopleAvatar = "";
    public String peopleName = "";

    public Comment() {
    }

    public Comment(JSONObject json) {
        id = json.optString("id");
        try {
            // If createDate fails to parse, the error is logged and createTime stays 0.
            createTime = TimeUtils.parseDateTime(json.optString("createDate"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // isNull is also true for an absent key, so both cases keep content as the empty string.
        if (!json.isNull("content")) {
            content = json.optString("content");
        }
        starLevel = json.optInt("starLevel");
        peopleId = json.optString("peopleId");
        peopleAvatar = json.optString("peopleAvatar");

        if (json.has("peopleName")) {
            if (!json.isNull("peopleName")) {
                peopleName = json.optString("peopleName");
            }
        }

        // init has an empty body, so this call leaves the parsed fields unchanged.
        init();
    }

    public void init() {

    }
}

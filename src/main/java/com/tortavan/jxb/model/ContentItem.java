/*
 * Holds one content block read from JSON: a type code that defaults to 1 when absent, and its
 * value string.
 */
package com.tortavan.jxb.model;

import org.json.JSONObject;

public class ContentItem {
    public int type; // 2 image
    public String value;

    public ContentItem(JSONObject json) {
        type = json.optInt("type", 1);
        value = json.optString("value");
    }
}

/*
 * Parses an article from JSON. It reads the metadata fields, then turns the contentJson array into
 * ContentItem blocks and takes the first image block's value as the cover. getTypeLabel turns
 * txtType into a display label.
 */
package com.tortavan.jxb.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.tortavan.jxb.util.TimeUtils;

public class Article implements Serializable {
    public String id;
    public long createTime;
    public String title;
    public int txtType;
    public String cover;
    public String videoUrl;
    public int pvNum;
    public ArrayList items = new ArrayList();

    public Article(JSONObject json) throws JSONException {
        id = json.optString("id");
        try {
            // A createDate that fails to parse is logged, and createTime stays 0.
            createTime = TimeUtils.parseDateTime(json.optString("createDate"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        title = json.optString("title");
        txtType = json.optInt("txtType");
        videoUrl = json.optString("videoUrl");
        pvNum = json.optInt("pvNum");

        if (json.has("contentJson")) {
            if (!json.isNull("contentJson")) {
                // If contentJson is present but is not an array, getJSONArray throws a
                // JSONException, which propagates out of the constructor.
                JSONArray array = json.getJSONArray("contentJson");
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        ContentItem item = new ContentItem(array.optJSONObject(i));
                        items.add(item);

                        // Only the first block with type 2 sets cover; later image blocks stay in
                        // items but are not used here. Without any image block, cover stays null.
                        if (TextUtils.isEmpty(cover) && item.type == 2) {
                            cover = item.value;
                        }
                    }
                }
            }
        }
    }

    public String getTypeLabel() {
        String s = "";
        // 0 maps to the image label, 1 to the video label, and any other value to the empty
        // string.
        if (this.txtType == 0) {
            s = "图";
        } else if (this.txtType == 1) {
            s = "视频";
        }
        return s;
    }
}

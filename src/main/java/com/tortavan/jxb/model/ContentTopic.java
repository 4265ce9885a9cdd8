/*
 * Content topic parsed from a JSON object, with its article list built from the nested txts array.
 */
package com.tortavan.jxb.model;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;

import com.tortavan.jxb.util.TimeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯专题
 */
public class ContentTopic implements Serializable {

    public String topicId;
    public String providerId;
    public String topicName;
    public String imageUrl;
    public int type;
    //文章列表
    public ArrayList<ContentItem> articles = new ArrayList<>();
    public int viewCount;
    public long publishTime;

    public ContentTopic(JSONObject jo) throws JSONException {
        topicId = jo.optString("id");
        topicName = jo.optString("txtName");
        imageUrl = jo.optString("img");
        // type defaults to 2 when txtType is absent, so isTypeOne is false for such topics.
        type = jo.optInt("txtType", 2);
        viewCount = jo.optInt("viewNum");
        providerId = jo.optString("cpId");

        // A parse failure prints the stack trace and leaves publishTime at 0.
        try {
            publishTime = TimeUtils.parseDateTime(jo.optString("fabuTime"));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // has and isNull together skip both a missing key and a JSON null, so articles then stays
        // an empty list instead of getJSONArray throwing.
        if (jo.has("txts") && !jo.isNull("txts")) {
            JSONArray arr = jo.getJSONArray("txts");
            if (arr.length() > 0) {
                for (int i = 0; i < arr.length(); i++) {
                    ContentItem item = new ContentItem(arr.optJSONObject(i));
                    articles.add(item);
                }
            }
        }
    }

    public boolean isTypeOne() {
        return type == 1;
    }

}

/*
 * Delivers the JSON answer for one request to the page that made it, passing on the code, the
 * body, and the request's key, id and tag. When the key matches the helper's pending page key, it
 * first clears that key and records on the helper whether this answer was the final page.
 */
package com.tortavan.jxb.ui;

import com.tortavan.jxb.BaseJsonHandler;
import com.tortavan.jxb.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands every answer, and the canned one of a failure, to the page's onResponse; the answer to a
 * page request also tells the helper whether it was the last page.
 */
class ResponseHandler extends BaseJsonHandler {
    final RequestHelper helper;
    final String key;
    final int requestId;
    final Object tag;

    ResponseHandler(RequestHelper helper, String key, int requestId, Object tag) {
        super(helper.context());
        this.helper = helper;
        this.key = key;
        this.requestId = requestId;
        this.tag = tag;
    }

    @Override
    public void onDataReceived(JSONObject json) {
        handleResponse(json);
    }

    @Override
    public void handleResponse(JSONObject json) {
        // A null answer becomes an empty object, so the code below falls back to -1.
        if (json == null) {
            json = new JSONObject();
        }
        int code = json.optInt("code", -1);
        try {
            if (key.equals(helper.pageKey)) {
                helper.pageKey = null;
                // Only a 200 answer whose data.rows is shorter than PageLoader.PAGE_SIZE marks the
                // last page. A 200 answer without data.rows throws here; the error is logged at
                // the catch, and the page's onResponse is not called.
                helper.lastPage = code == 200 && json.getJSONObject("data").getJSONArray("rows").length() < PageLoader.PAGE_SIZE;
            }
            if (helper.page instanceof BaseFragment) {
                // A fragment that is no longer attached to an activity gets nothing.
                if (((BaseFragment) helper.page).getActivity() != null) {
                    ((BaseFragment) helper.page).onResponse(code, json, key, requestId, tag);
                }
            } else {
                ((BaseActivity) helper.page).onResponse(code, json, key, requestId, tag);
            }
        } catch (JSONException e) {
            Logger.error(e);
        }
    }
}

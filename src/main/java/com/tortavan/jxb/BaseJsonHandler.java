/*
 * Base handler for JSON requests made with the async HTTP client. A successful response goes to
 * onDataReceived, which subclasses override. A failure is turned into a JSON object with a code
 * and a message and goes to handleResponse, which shows a toast through ToastUtil. Two fixed error
 * objects are built once, in the static block: code -1 for networkErrorJson and code -2 for
 * serverErrorJson.
 */
package com.tortavan.jxb;

import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.tortavan.jxb.util.Logger;
import com.tortavan.jxb.util.ToastUtil;

import cz.msebera.android.httpclient.Header;
import org.json.JSONObject;

public abstract class BaseJsonHandler extends JsonHttpResponseHandler {
    static JSONObject networkErrorJson;
    static JSONObject serverErrorJson;

    static {
        try {
            // Both objects share the {"code", "msg": {"error"}} shape, so handleResponse can read
            // the code and ToastUtil gets the message from the same object.
            String networkError = String.format("{\"code\":%d,\"msg\":{\"error\":\"%s\"}}", -1, "连接服务器失败，请检查网络或稍后重试");
            networkErrorJson = new JSONObject(networkError);

            String serverError = String.format("{\"code\":%d,\"msg\":{\"error\":\"%s\"}}", -2, "服务器内部错误，请稍后重试");
            serverErrorJson = new JSONObject(serverError);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    private Context context;

    public BaseJsonHandler(Context aContext) {
        super();
        context = aContext;
    }

    public void onDataReceived(JSONObject jsObject) {
    }

    public void handleResponse(JSONObject jsObject) {
        if (jsObject == null) {
            ToastUtil.showCenterToastText(context, "连接服务器失败，请检查网络或稍后重试");
            return;
        }
        // A response without a "code" key counts as -1, the same code as the network-error object.
        int code = jsObject.optInt("code", -1);
        ToastUtil.showResultToast(context, code, jsObject);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        // This string-body failure always reports the code -2 object, whatever the status code
        // was.
        this.handleResponse(serverErrorJson);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonObject) {
        super.onFailure(statusCode, headers, throwable, jsonObject);
        // When the failure brought no JSON body, the prebuilt code -1 object is shown in its
        // place.
        this.handleResponse((jsonObject == null) ? networkErrorJson : jsonObject);
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        this.onDataReceived(response);
    }
}

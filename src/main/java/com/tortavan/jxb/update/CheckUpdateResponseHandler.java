/*
 * Turns the version-check HTTP response into a broadcast for CheckUpdateService.
 * EXTRA_CHECK_RESULT is 0 when a newer build exists, with the UpdateInfo under "data". It is 1
 * when the app is current and 2 on any failure. In background mode only result 0 is sent, under
 * the CHECKUPDATE_BACKGROUND action; foreground results all use CHECKUPDATE. onFinish clears the
 * service's checking flag so a later intent can start a new check.
 */
package com.tortavan.jxb.update;

import android.content.Intent;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.tortavan.jxb.util.Logger;

import cz.msebera.android.httpclient.Header;
import org.json.JSONObject;

class CheckUpdateResponseHandler extends JsonHttpResponseHandler{
    final CheckUpdateService service;
    final boolean background;
    CheckUpdateResponseHandler(CheckUpdateService service,boolean background){
        this.service=service;
        this.background=background;
    }
    @Override
    public void onFailure(int statusCode, Header[] headers,String response, Throwable error) {
        if (!background) {
            Intent resultIntent = new Intent(
                    "com.tortavan.jxb.action.CHECKUPDATE");
            resultIntent.putExtra("EXTRA_CHECK_RESULT", 2);
            service.sendBroadcast(resultIntent);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,Throwable error,JSONObject errorResponse) {
        if (!background) {
            Intent resultIntent = new Intent(
                    "com.tortavan.jxb.action.CHECKUPDATE");
            resultIntent.putExtra("EXTRA_CHECK_RESULT", 2);
            service.sendBroadcast(resultIntent);
        }
    }

    @Override
    public void onFinish() {
        // Runs after success or failure, so checking is reset whichever way the request ends.
        super.onFinish();
        service.checking = false;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        try {
            Logger.debug("success response:" + response.toString());
            JSONObject ret = response;
            // The payload may be wrapped in a "ret" object, and both shapes are accepted. Example:
            // {"ret":{"code":200,"data":{"build":12}}} is unwrapped to the inner object before the
            // code check.
            if (ret.has("ret")) {
                ret = ret.getJSONObject("ret");
            }

            // A missing code makes getInt throw into the catch, and any code other than 200 skips
            // this block; both end in result 2 below.
            if (ret.getInt("code") == 200) {
                // 成功获取升级信息，现在来判断是否需要升级
                UpdateInfo updateInfo = new UpdateInfo(ret);
                // Example: build 12 against currentBuild 10 gives result 0. Build 10, or a missing
                // data object that leaves build at 0, counts as no update.
                if (updateInfo.build > service.currentBuild) {
                    // 需要升级，通知用户.
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("EXTRA_CHECK_RESULT", 0);
                    resultIntent.putExtra("data", updateInfo);
                    if (background) {
                        resultIntent
                                .setAction("com.tortavan.jxb.action.CHECKUPDATE_BACKGROUND");
                    } else {
                        resultIntent
                                .setAction("com.tortavan.jxb.action.CHECKUPDATE");
                    }
                    service.sendBroadcast(resultIntent);
                } else {
                    if (!background) {
                        // 不需要更新.
                        Intent resultIntent = new Intent(
                                "com.tortavan.jxb.action.CHECKUPDATE");
                        resultIntent.putExtra("EXTRA_CHECK_RESULT", 1);
                        service.sendBroadcast(resultIntent);
                    }
                }
                // Returning here keeps the error broadcast below from also being sent.
                return;
            }

        } catch (Exception e) {
            Logger.error(e);
        }
        if (!background) {
            Intent resultIntent = new Intent(
                    "com.tortavan.jxb.action.CHECKUPDATE");
            resultIntent.putExtra("EXTRA_CHECK_RESULT", 2);
            service.sendBroadcast(resultIntent);
        }
    }
}

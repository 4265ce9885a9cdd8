/*
 * Shows short toasts in two ways. Static helpers build a new centered toast on every call. An
 * instance keeps one Toast and resets its text, position and duration before each show, so
 * repeated calls reuse that toast. showResultToast maps a request outcome to a toast: status -1
 * shows the connection-failure string, and any other status shows the response's "msg" when it is
 * non-empty.
 */
package com.tortavan.jxb.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.tortavan.jxb.R;

import org.json.JSONObject;

public class ToastUtil {

    Context context;
    Toast toast;

    public ToastUtil(Context context) {

        this.context = context;
        this.toast = new Toast(context);
        // The toast from makeText is the one every show method reuses; its empty text is replaced
        // before each show.
        this.toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
    }

    public static void showCenterToast(Context context, int resId) {

        Toast newToast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
        newToast.setGravity(Gravity.CENTER, 0, 0);
        newToast.show();
    }


    public static void showResultToast(Context context, int status, JSONObject result) {

        if (status == -1) {
            ToastUtil.showCenterToast(context, R.string.connect_service_fail);
        } else {
            // A null result is allowed, because getJsonMessage returns an empty string for it and
            // nothing is shown.
            String message = AppUtils.getJsonMessage(result);

            if (!message.isEmpty()) {
                ToastUtil.showCenterToastText(context, message);
            }
        }
    }

    public static void showCenterToastText(Context context, String msg) {

        Toast newToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        newToast.setGravity(Gravity.CENTER, 0, 0);
        newToast.show();
    }

    public void showBottom(int resId) {
        toast.setText(resId);
        // The y offset comes from the toast_y dimension and lifts the toast that many pixels above
        // the bottom edge.
        toast.setGravity(Gravity.BOTTOM, 0, context.getResources().getDimensionPixelOffset(R.dimen.toast_y));
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }


    public void showBottomText(String text) {
        toast.setText(text);
        toast.setGravity(Gravity.BOTTOM, 0, context.getResources().getDimensionPixelOffset(R.dimen.toast_y));
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public void showCenter(int resId) {
        toast.setText(resId);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public void showCenterText(String text) {
        toast.setText(text);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}

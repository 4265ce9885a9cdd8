/*
 * View helpers that show or hide the soft keyboard for a view and prepare a WebView with
 * JavaScript on, UTF-8 default text encoding and a see-through background; isSdkAtLeast16 checks
 * for API 16 or above.
 */
package com.tortavan.jxb.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import com.tortavan.jxb.R;

public class ViewUtils {
    private static final int[] actionBarSizeAttr = new int[]{R.attr.actionBarSize};

    public static void toggleSoftInput(Context context, View view, boolean isShown) {

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when no input method service is returned.
        if (null != imm) {
            if (isShown) {
                // Focus comes first so the keyboard has a target. Hiding instead uses the view's
                // window token, which exists only while the view is attached.
                view.requestFocus();
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            } else {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    @SuppressWarnings("deprecation")
    public static void setupWebView(WebView webView) {

        webView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            webView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            // Below API 16 the background is fully transparent; from API 16 on, alpha 1 of 255
            // gives an almost invisible black.
            webView.setBackgroundColor(Color.argb(1, 0, 0, 0));
        }

        webView.getSettings().setDefaultTextEncodingName("UTF-8");
    }

    public static boolean isSdkAtLeast16() {

        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

}

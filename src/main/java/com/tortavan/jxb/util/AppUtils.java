/*
 * Static helpers for display text, image URLs, package version lookups, URL encoding, phone checks
 * and screen launches. Image views feed getImageUrlForView, which picks a size from the layout and
 * passes it to buildThumbnailUrl; that method rewrites only URLs accepted by isOriginalImageUrl.
 * The login helpers can show a centered toast first. They then start LoginActivity for result with
 * request code 1000, and callers must match that code when the result comes back.
 * startMainActivity is startMainActivityWithAction with no action extra.
 */
package com.tortavan.jxb.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tortavan.jxb.MainActivity;
import com.tortavan.jxb.login.LoginActivity;

import java.io.File;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class AppUtils {

    /**
     * Shows the number itself up to and including cap, otherwise cap followed by a plus: (120, 99)
     * gives "99+" and (99, 99) gives "99".
     */
    public static String formatCapped(int realNumber, int cap) {

        return realNumber > cap ? cap + "+" : String.valueOf(realNumber);
    }

    /**
     * 通过布局尺寸获取图片
     */
    public static String getImageUrlForView(ImageView imageView, String url) {

        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // The larger side wins, so a 100x200 layout asks for a 200x200 thumbnail. MATCH_PARENT and
        // WRAP_CONTENT are negative constants, so when both sides use them the size is not
        // positive and the URL comes back unchanged.
        int size = Math.max(params.height, params.width);
        
        return size > 0 ? buildThumbnailUrl(url, size) : url;
    }

    /**
     * 获取缩略图
     */
    public static String buildThumbnailUrl(String url, int dimen) {

        // Appends Qiniu's square thumbnail step, e.g. 200 gives "url?imageMogr2/thumbnail/!200x200r";
        // the "?imageMogr2" prefix is added only when the URL does not carry one already.
        return isOriginalImageUrl(url) ? String.format("%s%s/thumbnail/!%dx%dr",
                url,
                url.contains("?imageMogr2/") ? "" : "?imageMogr2",
                dimen, dimen) : url;
    }

    public static boolean isOriginalImageUrl(String url) {

        // Only URLs starting with "http" and lacking a "/thumbnail/" segment count as originals.
        // Local paths and URLs that already carry a thumbnail step are therefore returned
        // untouched by buildThumbnailUrl, which does not append the step twice.
        return url.startsWith("http") && !url.contains("/thumbnail/");
    }

    public static String getVersionName(Context context) {

        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(
                    context.getPackageName(), 0);

            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(e);
        }

        return versionName;
    }

    public static String urlEncode(String content) {

        String s = "";
        try {
            // Uses form encoding in UTF-8, so a space becomes "+" and "é" becomes "%C3%A9"; the
            // empty string is returned if encoding throws.
            s = URLEncoder.encode(content, "utf-8");
        } catch (Exception e) {

        }

        return s;
    }

    public static int getVersionCode(Context context) {

        int versionCode;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            // Falls back to 1 on failure, whereas getVersionName falls back to an empty string.
            versionCode = 1;
            Logger.error(e);
        }

        return versionCode;
    }

    public static boolean isValidPhone(String phone) {

        if (phone == null || "".equals(phone)) {

            return false;
        }
        // Requires exactly 11 digits with a leading 1: "12345678901" passes, while ten digits or a
        // leading "+86" fail because of the anchors.
        Pattern p = Pattern.compile("^(1)\\d{10}$");
        Matcher m = p.matcher(phone);

        return m.find();
    }

    /**
     * 打开主界面
     */
    public static void startMainActivity(Context context) {

        startMainActivityWithAction(context, null);
    }

    /**
     * 登录界面
     */
    public static void requireLogin(Activity activity) {

        requireLoginWithHint(activity, true);
    }

    public static void requireLoginFromFragment(Fragment fragment, boolean isShowHint) {
        
        if (isShowHint) {
            new ToastUtil(fragment.getActivity()).showCenterText("用户未登录，请先登录或注册！");
        }
        // Same flow as requireLoginWithHint, but started from the fragment, so the result comes
        // back to the fragment's onActivityResult.
        fragment.startActivityForResult(new Intent(fragment.getActivity(), LoginActivity.class), 1000);
    }

    /**
     * 登录界面
     */
    public static void requireLoginWithHint(Activity activity, boolean isShowHint) {

        if (isShowHint) {
            new ToastUtil(activity).showCenterText("用户未登录，请先登录或注册！");
        }
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), 1000);
    }

    public static void installApk(Context context, File file) {

        if (file != null && file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets the installer start from a context that is not an Activity; nothing
            // happens when the file is null or missing.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }

    public static void startMainActivityWithAction(Context context, String action) {

        Intent intent = new Intent(context, MainActivity.class);
        if (action != null) {
            intent.putExtra("action", action);
        }
        // CLEAR_TOP removes activities above an existing MainActivity in the task rather than
        // stacking another copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }


    public static String getJsonMessage(JSONObject json) {

        String msg = "";
        try {
            // Gives an empty string when "msg" is absent. A null json throws inside the try and
            // also ends as an empty string.
            msg = json.optString("msg");
        } catch (Exception e) {
            Logger.error(e);
        }

        return msg;
    }
}

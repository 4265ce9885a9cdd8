package com.tortavan.jxb.common.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

/**
 * The app's one HTTP client. It keeps the server's session cookie on the device, and sends the
 * code's fixed server address to the one that the setting "jxb.server" names.
 */
public class HttpClient {

    private static final String SERVER = "http://203.0.113.10";
    private static AsyncHttpClient client;

    public static synchronized AsyncHttpClient getClient() {
        if (client == null) {
            client = new AsyncHttpClient();
        }
        return client;
    }

    /** http://203.0.113.10 and http://203.0.113.1 (a slip for the same server) go to the setting's address. */
    public static String mapUrl(String url) {
        return url == null ? null
                : url.replaceFirst("^http://203\\.0\\.113\\.10?(?=[/:?]|$)", System.getProperty("jxb.server", SERVER));
    }

    private static AsyncHttpClient getClient(Context context) {
        AsyncHttpClient httpClient = getClient();
        if (context != null) {
            httpClient.setCookieStore(new PersistentCookieStore(context.getApplicationContext()));
        }
        return httpClient;
    }

    public static RequestHandle get(Context context, String url, ResponseHandlerInterface handler) {
        return getClient(context).get(context, mapUrl(url), handler);
    }

    public static RequestHandle post(Context context, String url, RequestParams params, ResponseHandlerInterface handler) {
        return getClient(context).post(context, mapUrl(url), params, handler);
    }

    /** An UploadManager whose upload host is the setting's server. */
    public static UploadManager newUploadManager() {
        ServiceAddress address = new ServiceAddress(mapUrl(SERVER));
        return new UploadManager(new Configuration.Builder().zone(new Zone(address, address)).build());
    }
}

package com.tortavan.jxb.order;

import com.loopj.android.http.RequestParams;
import com.tortavan.jxb.BaseJsonHandler;
import com.tortavan.jxb.TestSupport;
import com.tortavan.jxb.common.http.HttpClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** A test's own calls to the stand-in server, with the app's client (and so its session). */
public class ServerCalls {

    /** POSTs to http://203.0.113.10/api/unneed/order/&lt;path&gt; and waits for the answer. */
    public static JSONObject post(String path, RequestParams params) throws Exception {
        final JSONObject[] answer = new JSONObject[1];
        HttpClient.post(RuntimeEnvironment.getApplication(), "http://203.0.113.10/api/unneed/order/" + path, params,
                new BaseJsonHandler(RuntimeEnvironment.getApplication()) {
                    @Override
                    public void onDataReceived(JSONObject json) {
                        answer[0] = json;
                    }

                    @Override
                    public void handleResponse(JSONObject json) {
                        answer[0] = json;
                    }
                });
        TestSupport.waitFor(() -> answer[0] != null);
        return answer[0];
    }

    /** The user's orders of a list type (1 unpaid, 4 all), first page. */
    public static JSONObject orders(int type) throws Exception {
        return post("list?type=" + type, new RequestParams()).getJSONObject("data");
    }

    /** The user's cart rows on the server. */
    public static JSONArray cart() throws Exception {
        return post("shoppingcart/list", new RequestParams()).getJSONArray("data");
    }

    public static void addToCart(String productId, int count) throws Exception {
        post("shoppingcart/add", new RequestParams("productId", productId, "count", count));
    }

    /** Buys one p1 to the seed address, to be paid by Alipay (so unpaid). */
    public static void placeOrder() throws Exception {
        post("buyNowAdd", new RequestParams("productId", "p1", "addressId", "ad1", "payType", 3, "count", 1));
    }
}

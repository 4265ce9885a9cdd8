/*
 * Parses the buy-now preview reply into totals and a flat item list. The same object later carries
 * order id, address and pay type to the success screen as a Serializable extra.
 */
package com.tortavan.jxb.order;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import com.tortavan.jxb.model.OrderProduct;
import com.tortavan.jxb.model.ShippingAddress;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderCreateInfo implements Serializable {

    public ArrayList items;
    public double allPrice;
    public int allCount;
    public ShippingAddress address;
    public String orderId = "";
    public int payType;

    public OrderCreateInfo(JSONObject json) throws JSONException {
        items = new ArrayList();
        allPrice = json.optDouble("allPrice");
        allCount = json.optInt("allCount");
        JSONObject productObject = json.getJSONObject("franchiserProductList");
        Iterator<String> keys = productObject.keys();
        // Each key of franchiserProductList becomes a String heading followed by its OrderProduct
        // entries, so items mixes both types, and keys with empty arrays are skipped. Example:
        // {"A":[p1,p2],"B":[]} gives ["A", p1, p2].
        while (keys.hasNext()) {
            String key = keys.next();
            JSONArray products = productObject.getJSONArray(key);
            if (products.length() > 0) {
                items.add(key);
                for (int i = 0; i < products.length(); i++) {
                    items.add(new OrderProduct(products.getJSONObject(i)));
                }
            }
        }
    }
}

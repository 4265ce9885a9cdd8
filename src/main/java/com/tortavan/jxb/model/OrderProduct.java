/*
 * Parses one product line of an order from JSON. The img string is split on "||" into images, and
 * the first entry becomes image.
 */
package com.tortavan.jxb.model;

import java.io.Serializable;

import org.json.JSONObject;

public class OrderProduct implements Serializable {

    public String id;
    public String name;
    public int buyCount;
    public double price;
    public String unitName = "";
    public String[] images;
    public String image = "";

    public OrderProduct() {
    }

    public OrderProduct(JSONObject json) {
        id = json.optString("id");
        name = json.optString("name");
        // optDouble returns NaN when price is missing; a missing buyCount becomes 0 and adds
        // nothing to order totals.
        price = json.optDouble("price");
        buyCount = json.optInt("buyCount");

        unitName = json.optString("unitName");

        String img = json.optString("img");
        // An empty or missing img still splits into one empty element, so image becomes the empty
        // string; "a||b" gives image "a".
        String[] arr = img.split("\\|\\|");
        images = arr;

        if (images != null && images.length > 0) {
            image = images[0];
        }
    }
}

/*
 * Cart line parsed from a JSON object; equality and hashing rest on itemId alone.
 */
package com.tortavan.jxb.model;

import org.json.JSONObject;

public class CartItem {

    public String itemId;
    public String productId;
    public double price;
    public String productName;
    public String unit = "";
    public int count;
    public String firstImage = "";
    public String[] images;

    public CartItem(JSONObject jo) {
        itemId = jo.optString("id");
        productId = jo.optString("productId");
        productName = jo.optString("productName");
        price = jo.optDouble("price");
        unit = jo.optString("unit");
        count = jo.optInt("count");

        // Splits on the literal "||": "a.jpg||b.jpg" gives two images and firstImage "a.jpg",
        // while an empty string gives one empty entry, so firstImage stays "".
        String imgs = jo.optString("img");
        images = imgs.split("\\|\\|");
        if (images != null && images.length > 0) {
            firstImage = images[0];
        }
    }

    /**
     * Items with the same itemId are equal even if count or price differ; hashCode uses the same
     * field, keeping hash collections consistent.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (other == null || getClass() != other.getClass()) {
            return false;
        }

        CartItem oItem = (CartItem) other;
        return itemId.equals(oItem.itemId);
    }

    @Override
    public int hashCode() {
        return itemId.hashCode();
    }

}

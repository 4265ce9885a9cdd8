/*
 * Parses a product from JSON, either directly or through parse. parse reads a wrapper that holds
 * the product under "product" and its supplier company under "gongyingshang". Images come from one
 * "||"-separated string, description blocks become ContentItem entries, and the supplier name is
 * read separately from gysName.
 */
package com.tortavan.jxb.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Product {
    public String id;
    public String number;
    public String name;
    public double originalPrice;
    public double price;
    public String unitName = "";
    public String[] images;
    public String image = "";
    public int viewNum;
    public int evaluateNum;
    public int salesNum;
    public boolean recommended = false;
    public ArrayList describes = new ArrayList();
    public Company supplier;
    public String supplierName = "";

    public Product() {
        // Both constructors start supplier as an empty Company, so callers can read it even when
        // no supplier data was parsed.
        supplier = new Company();
    }

    public Product(JSONObject json) throws JSONException {
        supplier = new Company();
        id = json.optString("id");
        number = json.optString("number");
        name = json.optString("name");
        // A missing originalPrice or price becomes NaN through optDouble.
        originalPrice = json.optDouble("originalPrice");
        price = json.optDouble("price");

        unitName = json.optString("cpUnitName");

        String img = json.optString("img");
        // Example: "x.png||y.png" gives images of length 2 and image "x.png"; an empty img gives
        // image "".
        String[] arr = img.split("\\|\\|");
        images = arr;

        if (images != null && images.length > 0) {
            image = images[0];
        }

        viewNum = json.optInt("viewNum");
        evaluateNum = json.optInt("evaluateNum");
        salesNum = json.optInt("salesNum");
        // Only a tuijian of 1 marks the product as recommended; an absent value defaults to 0.
        recommended = json.optInt("tuijian", 0) == 1;

        if (json.has("describeses")) {
            if (!json.isNull("describeses")) {
                // A describeses value that is not an array makes getJSONArray throw a
                // JSONException out of the constructor.
                JSONArray array = json.getJSONArray("describeses");
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        ContentItem item = new ContentItem(array.getJSONObject(i));
                        describes.add(item);
                    }
                }
            }
        }

        if (json.has("gysName")) {
            if (!json.isNull("gysName")) {
                supplierName = json.optString("gysName");
            }
        }
    }

    public static Product parse(JSONObject json) throws JSONException {
        Product product = new Product(json.getJSONObject("product"));
        if (json.has("gongyingshang")) {
            if (!json.isNull("gongyingshang")) {
                // Replaces the empty default supplier only when gongyingshang is present and not
                // null; supplierName, which comes from gysName, is not updated from it.
                product.supplier = new Company(json.getJSONObject("gongyingshang"));
            }
        }
        return product;
    }
    
}

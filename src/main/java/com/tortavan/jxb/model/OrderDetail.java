/*
 * Parses the detail view of one order from JSON. It reads the header fields, with labels from
 * OrderLabels, and the product list as OrderProduct items with their summed buy count. It also
 * reads the franchiser's id and name, and the shipping address.
 */
package com.tortavan.jxb.model;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.tortavan.jxb.util.TimeUtils;

public class OrderDetail implements Serializable {

    public String id;
    public long createTime;
    public Company franchiser;
    public String orderSubId;
    public int status;
    public String statusName = "";
    public int payType;
    public String payTypeName = "";
    public int source;
    public double totalMoney = 0;
    public int totalCount;
    public int evaluation = 0;
    public ShippingAddress address;
    public ArrayList products;

    public OrderDetail(JSONObject json) throws JSONException {
        products = new ArrayList();
        franchiser = new Company();
        // address is never null: an empty ShippingAddress stays in place unless orderAddress is
        // present and not null.
        address = new ShippingAddress();

        try {
            // A createDate that cannot be parsed is logged, and createTime stays 0.
            createTime = TimeUtils.parseDateTime(json.optString("createDate"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        id = json.optString("id");
        orderSubId = json.optString("orderSubId");
        source = json.optInt("orderSource", -1);
        status = json.optInt("status");
        statusName = OrderLabels.getStatusName(this.status);
        payType = json.optInt("payType", -1);
        payTypeName = OrderLabels.getPayTypeName(this.payType);
        evaluation = json.optInt("evaluation");

        // optDouble gives NaN when allMoney is missing.
        totalMoney = json.optDouble("allMoney");
        // Throws a JSONException when productList is missing, which aborts construction; an empty
        // array leaves products empty and totalCount at 0.
        JSONArray array = json.getJSONArray("productList");
        if (array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                OrderProduct product = new OrderProduct(array.getJSONObject(i));
                // Example: products with buyCount 1, 4 and 2 give a totalCount of 7.
                totalCount += product.buyCount;
                products.add(product);
            }
        }

        franchiser.id = json.optString("franchiserId");
        franchiser.companyName = json.optString("franchiserName");

        if (json.has("orderAddress")) {
            if (!json.isNull("orderAddress")) {
                address = new ShippingAddress(json.getJSONObject("orderAddress"));
            }
        }
    }
}

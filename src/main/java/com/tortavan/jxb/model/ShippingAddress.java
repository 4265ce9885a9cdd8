/*
 * Parses a shipping address from JSON. Province, city and district keep empty strings when null or
 * missing, and are joined with the street address into fullAddress.
 */
package com.tortavan.jxb.model;

import java.io.Serializable;

import org.json.JSONObject;

public class ShippingAddress implements Serializable {

    public String id;
    public String name;
    public String phone;
    public String province = "";
    public String city = "";
    public String district = "";
    public String detailAddress = "";
    public String fullAddress = "";
    public boolean isDefault;

    public ShippingAddress() {

    }

    public ShippingAddress(JSONObject json) {
        id = json.optString("id");
        name = json.optString("name");
        phone = json.optString("phone");

        if (!json.isNull("sheng")) {
            province = json.optString("sheng");
        }

        if (!json.isNull("shi")) {
            city = json.optString("shi");
        }

        if (!json.isNull("xian")) {
            district = json.optString("xian");
        }
        detailAddress = json.optString("address");
        // Joined without separators: "P", "C", "D" and "9 St" give "PCD9 St".
        fullAddress = province.concat(city).concat(district).concat(detailAddress);
        // Only an isDefault of 1 marks this as the default address; an absent value or any other
        // number gives false.
        isDefault = json.optInt("isDefault") == 1;
    }
}

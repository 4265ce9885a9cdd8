/*
 * Models a company parsed from JSON. It holds contact data and region names that are joined into
 * fullAddress. A qualification string is split into a list whose first entry becomes license. It
 * also keeps a collected flag and several counters. The no-argument constructor keeps the
 * defaults, for callers that set id and name themselves.
 */
package com.tortavan.jxb.model;

import java.io.Serializable;

import org.json.JSONObject;

public class Company implements Serializable {

    public String id;
    public String companyName = "";
    public String phone = "";

    public String province = "";
    public String city = "";
    public String district = "";
    public String address;
    public String fullAddress;

    public String license = "";
    public String[] qualifications;

    public boolean isCollected;

    public int favoritesNum;
    public int evaluateNum;
    public int viewNum;

    public Company() {

    }

    public Company(JSONObject object) {
        id = object.optString("id");
        companyName = object.optString("companyName");

        if (object.has("phone")) {
            if (!object.isNull("phone")) {
                phone = object.optString("phone");
            }
        }

        // isNull is true for absent keys too, so a missing or null region name stays empty, and
        // the concatenation below never gets null from these three fields.
        if (!object.isNull("shengName")) {
            province = object.optString("shengName");
        }

        if (!object.isNull("shiName")) {
            city = object.optString("shiName");
        }

        if (!object.isNull("xianName")) {
            district = object.optString("xianName");
        }

        address = object.optString("address");
        // The parts are joined with no separator; for example province "P", city "C", district "D"
        // and address "5 Rd" give "PCD5 Rd".
        fullAddress = province.concat(city).concat(district).concat(address);

        if (object.has("qualification")) {
            if (!object.isNull("qualification")) {
                String qualification = object.optString("qualification");
                // Splits on the literal "||"; "a.jpg||b.jpg" gives two entries, and license
                // becomes "a.jpg".
                String[] arr = qualification.split("\\|\\|");
                qualifications = arr;
            }
        }

        if (qualifications != null && qualifications.length > 0) {
            license = qualifications[0];
        }

        // Only a userSc of 1 marks the company as collected; an absent value reads as 0, which
        // gives false.
        isCollected = object.optInt("userSc") == 1;

        favoritesNum = object.optInt("favoritesNum");
        evaluateNum = object.optInt("evaluateNum");
        viewNum = object.optInt("viewNum");

    }
}

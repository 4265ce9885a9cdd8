/*
 * Models one advertisement parsed from JSON and classifies it by the prefix of its acNum. It also
 * saves or loads a global list of advertisements through FileStorage, in the file GLOBAL_AD.
 */
package com.tortavan.jxb.model;

import android.content.Context;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class Advertisement implements Serializable {
    public String id;
    public String content = "";
    public String advertisementUrl = "";
    public String acNum;

    public Advertisement() {

    }

    public Advertisement(JSONObject json) {
        id = json.optString("id");
        content = json.optString("content");
        advertisementUrl = json.optString("advertisementUrl");

        // acNum stays null unless the key is present with a non-null value, so a JSON null is
        // never read through optString.
        if (json.has("acNum")) {
            if (!json.isNull("acNum")) {
                acNum = json.optString("acNum");
            }
        }
    }

    /**
     * 1 if acNum starts with CP, 2 if it starts with NR, otherwise 0
     */
    public int getAdType() {
        // Example: "CP123" gives 1, "NR9" gives 2 and "AB1" gives 0; a null or empty acNum also
        // gives 0.
        if (TextUtils.isEmpty(acNum)) {
            return 0;
        }
        if (acNum.startsWith("CP")) {
            return 1;
        } else if (acNum.startsWith("NR")) {
            return 2;
        }
        return 0;
    }

    public static void saveGlobal(Context context, ArrayList list) {
        FileStorage storage = new FileStorage();
        // The list is serialized as one object, so every element must be Serializable for the
        // write to succeed; FileStorage only logs a failed write.
        storage.saveObject(context, list, "GLOBAL_AD");
    }

    public static ArrayList loadGlobal(Context context) {
        FileStorage storage = new FileStorage();
        // Returns an empty list, never null, when nothing was saved or the file cannot be read.
        return storage.loadList(context, "GLOBAL_AD");
    }

}

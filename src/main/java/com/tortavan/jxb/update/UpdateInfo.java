/*
 * Holds the update details read from a response's "data" object, and is Serializable so it can
 * travel in an Intent extra. If "data" is absent, null or not an object, every field keeps its
 * default: build 0, required false and strings null.
 */
package com.tortavan.jxb.update;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateInfo implements Serializable{
    public int build;
    public String description;
    public boolean required;
    public String downloadPath;
    public String version;

    public UpdateInfo(JSONObject json){
        if(!json.isNull("data")){
            try{
                JSONObject data=json.getJSONObject("data");
                this.build = data.optInt("build");
                this.description = data.optString("description");
                this.required = data.optBoolean("required", false);
                this.downloadPath = data.optString("downloadPath");
                this.version = data.optString("version");
            }catch(JSONException ex){
                ex.printStackTrace();
            }
        }
    }
}

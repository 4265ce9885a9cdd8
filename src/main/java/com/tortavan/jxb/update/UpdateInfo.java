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
                JSONObject response=json.getJSONObject("data");
                this.build = response.optInt("build");
                this.description = response.optString("description");
                this.required = response.optBoolean("required", false);
                this.downloadPath = response.optString("downloadPath");
                this.version = response.optString("version");
            }catch(JSONException ex){
                ex.printStackTrace();
            }
        }
    }
}

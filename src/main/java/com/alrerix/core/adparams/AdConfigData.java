/*
 * Gson-bound ad configuration whose "list" field arrives as a JSON string holding an array;
 * getAdParams parses it into AdParam entries with RequestManager's shared Gson.
 */
package com.alrerix.core.adparams;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.alrerix.package_.bean.BaseBean;
import com.alrerix.package_.network.RequestManager;

import java.util.List;

public class AdConfigData extends BaseBean {

    public AdConfigData() {
    }

    @SerializedName("type")
    public String type;

    @SerializedName("list")
    public String list;

    @SerializedName("app_key")
    public String appKey;

    @SerializedName("app_id")
    public String appId;

    public List<AdParam> getAdParams() {
        // A null or empty list yields null rather than an empty list, and parsing runs again on
        // every call, so callers should keep the result.
        if(TextUtils.isEmpty(list))return null;
        return RequestManager.gson.fromJson(list, new TypeToken<List<AdParam>>(){}.getType());
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getType() {
        return type;
    }
}

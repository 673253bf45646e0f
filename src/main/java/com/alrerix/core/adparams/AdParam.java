/*
 * One entry of the ad parameter array that AdConfigData.getAdParams parses, holding the JSON keys
 * "code", "part" and "config" as strings.
 */
package com.alrerix.core.adparams;

import com.google.gson.annotations.SerializedName;
import com.alrerix.package_.bean.BaseBean;

public class AdParam extends BaseBean {

    @SerializedName("code")
    public String code;
    @SerializedName("part")
    public String part;
    @SerializedName("config")
    public String config;

    public AdParam() {
    }

    public String getCode() {
        return code;
    }

    public String getPart() {
        return part;
    }

    public String getConfig() {
        return config;
    }
}

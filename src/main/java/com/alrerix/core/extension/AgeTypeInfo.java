/*
 * Gson model holding the user's age-group string from the "agetype" key, alongside whatever
 * BaseBean carries.
 */
package com.alrerix.core.extension;

import com.google.gson.annotations.SerializedName;

import com.alrerix.package_.bean.BaseBean;

public class AgeTypeInfo extends BaseBean {
    /**
     * 用户年龄段
     */
    @SerializedName("agetype")
    public String ageType;

    public String getAgeType() {
        return ageType;
    }
}

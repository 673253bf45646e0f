/*
 * Gson model carrying the user's age-group string from the "agetype" key, on top of BaseBean's
 * fields.
 */
package com.alrerix.core.questionnaire;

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

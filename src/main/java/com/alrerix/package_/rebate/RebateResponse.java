/*
 * Gson model of a rebate reply; the JSON keys rebatestatus and hid fill two string fields read
 * through getters.
 */
package com.alrerix.package_.rebate;

import com.google.gson.annotations.SerializedName;
import com.alrerix.package_.bean.BaseBean;

public class RebateResponse extends BaseBean {

    @SerializedName("rebatestatus")
    public String rebateStatus;

    @SerializedName("hid")
    public String hid;

    public String getHid() {
        return hid;
    }

    public String getRebateStatus() {
        return rebateStatus;
    }
}

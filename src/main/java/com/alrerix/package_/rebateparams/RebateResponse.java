/*
 * Gson model for a rebate status reply: the JSON keys rebatestatus and hid map to string fields
 * with getters.
 */
package com.alrerix.package_.rebateparams;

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

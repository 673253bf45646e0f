/*
 * Holds a rebate status string and a hid value, each bound to a JSON key by a Gson annotation and
 * read through a getter.
 */
package com.alrerix.package_.externalargs;

import com.google.gson.annotations.SerializedName;
import com.alrerix.package_.log.RequestExecutor;

public class RebateStatus extends RequestExecutor {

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

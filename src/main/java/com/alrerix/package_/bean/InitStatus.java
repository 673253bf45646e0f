/*
 * Carries initialization results: a status code with its message, a login link and an
 * anti-addiction flag. Each field is mapped to a JSON key by a Gson annotation and exposed through
 * a getter.
 */
package com.alrerix.package_.bean;

import com.google.gson.annotations.SerializedName;
import com.alrerix.package_.log.RequestExecutor;

public class InitStatus extends RequestExecutor {

    @SerializedName("initstatus")
    public String initStatus;
    @SerializedName("initstatusmsg")
    public String initStatusMsg;
    @SerializedName("h5LoginLink")
    public String h5LoginLink;
    /**
     * Kept as a String like the other fields, so callers compare its text rather than test a
     * boolean.
     */
    @SerializedName("isantiaddiction")
    public String isAntiAddiction;

    public String getH5LoginLink() {
        return h5LoginLink;
    }

    public String getInitStatusMsg() {
        return initStatusMsg;
    }

    public String getInitStatus() {
        return initStatus;
    }

    public String getIsAntiAddiction() {
        return isAntiAddiction;
    }
}

/*
 * Gson-bound set of server-supplied URLs for login, center, payment and float pages, plus a native
 * pay flag. Because it extends RequestExecutor, creating one first initializes that class, which
 * starts its thread pool.
 */
package com.alrerix.core.request;

import com.google.gson.annotations.SerializedName;
import com.alrerix.package_.log.RequestExecutor;

public class NetParamsData extends RequestExecutor {

    @SerializedName("loginurl")
    public String loginUrl;
    @SerializedName("centerurl")
    public String centerUrl;
    @SerializedName("payurl")
    public String payUrl;
    /**
     * Set in the field initializer, and Gson runs the public no-arg constructor first, so a
     * response without a "nativepay" key leaves "0" in place.
     */
    @SerializedName("nativepay")
    public String nativePay = "0";
    @SerializedName("normalcenterurl")
    public String normalCenterUrl;
    @SerializedName("normalfloaturl")
    public String normalFloatUrl;
    @SerializedName("rebatefloaturl")
    public String rebateFloatUrl;

    public NetParamsData() {
    }

    public String getCenterUrl() {
        return centerUrl;
    }

    public String getNativePay() {
        return nativePay;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public String getNormalCenterUrl() {
        return normalCenterUrl;
    }

    @Override
    public String toString() {
        // The label reads "NetParamsReturnData", not the class name, so search logs for that text.
        return "NetParamsReturnData{loginUrl='" + loginUrl + '\'' + ", centerUrl='" + centerUrl + '\'' + ", payUrl='" + payUrl + '\'' + ", nativePay='" + nativePay + '\'' + ", normalCenterUrl='" + normalCenterUrl + '\'' + ", normalFloatUrl='" + normalFloatUrl + '\'' + ", rebateFloatUrl='" + rebateFloatUrl + '\'' + '}';
    }

    public String getPayUrl() {
        return this.payUrl;
    }
}

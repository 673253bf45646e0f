/*
 * Holds a set of URLs and a payment flag, each bound to a lowercase JSON key by a Gson annotation.
 * Callers read the values through getters, and toString prints all seven fields in one line.
 */
package com.alrerix.netparams;

import com.google.gson.annotations.SerializedName;
import com.alrerix.package_.bean.BaseBean;

public class NetParams extends BaseBean {


    @SerializedName("loginurl")
    public String loginUrl;
    @SerializedName("centerurl")
    public String centerUrl;
    @SerializedName("payurl")
    public String payUrl;
    /**
     * Unlike the URL fields, which start null, this flag starts as "0". A caller reading it before
     * any value is filled in gets "0", not null.
     */
    @SerializedName("nativepay")
    public String nativePay = "0";

    @SerializedName("normalcenterurl")
    public String normalCenterUrl;//普通个人中心

    @SerializedName("normalfloaturl")
    public String normalFloatUrl;//普通悬浮

    @SerializedName("rebatefloaturl")
    public String rebateFloatUrl;//折扣悬浮

    public String getPayUrl() {
        return payUrl;
    }

    public String getCenterUrl() {
        return centerUrl;
    }

    public String getRebateFloatUrl() {
        return rebateFloatUrl;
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
        // The label text differs from the class name. Each value is wrapped in single quotes, so a
        // field that was never set prints as 'null'.
        return "NetParamsReturnData{" +
                "loginUrl='" + loginUrl + '\'' +
                ", centerUrl='" + centerUrl + '\'' +
                ", payUrl='" + payUrl + '\'' +
                ", nativePay='" + nativePay + '\'' +
                ", normalCenterUrl='" + normalCenterUrl + '\'' +
                ", normalFloatUrl='" + normalFloatUrl + '\'' +
                ", rebateFloatUrl='" + rebateFloatUrl + '\'' +
                '}';
    }

    public String getNormalFloatUrl() {
        return normalFloatUrl;
    }
}

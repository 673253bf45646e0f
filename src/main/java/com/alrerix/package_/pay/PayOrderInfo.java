/*
 * Holds an order reply parsed by Gson. The JSON key cno maps to orderNo, so getCno returns that
 * field, and price, paytype and url are kept as the strings received.
 */
package com.alrerix.package_.pay;

import com.google.gson.annotations.SerializedName;
import com.alrerix.package_.bean.BaseBean;

public class PayOrderInfo extends BaseBean {

    @SerializedName("cno")
    public String orderNo;
    @SerializedName("price")
    public String price;
    @SerializedName("paytype")
    public String payType;
    @SerializedName("url")
    public String url;

    public String getCno() {
        return orderNo;
    }

    public String getPrice() {
        return price;
    }

    public String getPayType() {
        return payType;
    }

    public String getUrl() {
        return url;
    }

}

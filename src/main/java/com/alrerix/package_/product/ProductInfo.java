/*
 * Holds one product as Gson parses it from the keys param, productid, price and productname. The
 * getters return the fields unchanged, and price stays a string, so any numeric handling falls to
 * the caller.
 */
package com.alrerix.package_.product;

import com.google.gson.annotations.SerializedName;
import com.alrerix.package_.bean.BaseBean;

public class ProductInfo extends BaseBean {

    @SerializedName("param")
    public String param;
    @SerializedName("productid")
    public String productId;
    @SerializedName("price")
    public String price;
    @SerializedName("productname")
    public String productName;

    public String getParam() {
        return param;
    }

    public String getProductId() {
        return productId;
    }

    public String getPrice() {
        return price;
    }

    public String getProductName() {
        return productName;
    }
}

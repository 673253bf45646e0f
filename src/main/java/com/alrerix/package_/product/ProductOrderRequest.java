/*
 * Builds the request that asks the pay endpoint about one product. Unlike the account-bound
 * requests, it sends no account id, only the base parameters plus the product id given at
 * construction.
 */
package com.alrerix.package_.product;

import android.app.Activity;

import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestParams;

public class ProductOrderRequest extends BaseRequest {
    public final String productId;

    public ProductOrderRequest(Activity activity, String productId) {
        super(activity);
        this.productId = productId;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder(getBaseUrl());
        builder.append("ct=pay&ac=product");
        return builder.toString();
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("productid", productId);
        return params;
    }
}

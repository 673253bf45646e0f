/*
 * Request for the user's coupon list, appending the pay/couponList action to the base URL.
 * getParams adds a fixed status of "0" and, as "rid", the user id stored in SpPrefs.
 */
package com.alrerix.core.promo;

import android.content.Context;

import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestParams;
import com.alrerix.package_.util.SpPrefs;

public class CouponListRequest extends BaseRequest {
    public CouponListRequest(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return getBaseUrl().concat("ct=pay&ac=couponList");
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("status", "0");
        // The id is read from stored preferences through BaseRequest's app field, not from
        // SdkController's current user.
        params.put("rid", SpPrefs.getUserId(app));
        return params;
    }
}

/*
 * Request for the user's gifts, appending the gift/userGift action to the base URL. getParams
 * adds, as "rid", the user id read from SpPrefs through BaseRequest's app field.
 */
package com.alrerix.core.promo;

import android.content.Context;

import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestParams;
import com.alrerix.package_.util.SpPrefs;

public class GiftRequest extends BaseRequest {

    public GiftRequest(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return getBaseUrl().concat("ct=gift&ac=userGift");
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("rid", SpPrefs.getUserId(app));
        return params;
    }
}

/*
 * Requests the ad parameters: the URL is the base URL with "ct=info&ac=advParams" appended, and
 * the parameters are the base request's, unchanged.
 */
package com.alrerix.core.adparams;

import android.app.Activity;

import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestParams;

/**
 * 针对于广告的获取几个参数
 */
public class AdParamsRequest extends BaseRequest {

    public AdParamsRequest(Activity activity) {
        super(activity);
    }

    @Override
    public String getUrl() {
        return getBaseUrl().concat("ct=info&ac=advParams");
    }

    @Override
    public RequestParams getParams() {
        return super.getParams();
    }
}

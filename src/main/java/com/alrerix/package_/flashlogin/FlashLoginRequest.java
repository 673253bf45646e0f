/*
 * Builds a request to the user flashLogin action. The token passed to the constructor is sent
 * along with the inherited parameters.
 */
package com.alrerix.package_.flashlogin;

import android.app.Activity;

import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestParams;

/**
 * 一键登录
 */
public class FlashLoginRequest extends BaseRequest {

    public final String token;

    public FlashLoginRequest(Activity context, String token) {
        super(context);
        this.token = token;
    }

    @Override
    public String getUrl() {
        return getBaseUrl().concat("ct=user&ac=flashLogin");
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = super.getParams();
        // The token is stored in a final field, so each request object always sends the one token
        // it was built with.
        params.addParam("token", token);
        return params;
    }

}

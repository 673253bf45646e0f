/*
 * Adds the username and token given at construction to the base parameters and sends them to the
 * base URL plus ct=user&ac=tokenLogin. Both values are final, so one instance always sends the
 * same credentials.
 */
package com.alrerix.package_.usertoken;

import android.app.Activity;

import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestParams;

/**
 * 通过token登录sdk
 */
public class TokenLoginRequest extends BaseRequest {

    public final String username;
    public final String token;

    public TokenLoginRequest(Activity activity, String username, String token) {
        super(activity);
        this.username = username;
        this.token = token;
    }

    @Override
    public String getUrl() {
        return getBaseUrl().concat("ct=user&ac=tokenLogin");
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("username", username);
        params.put("token", token);
        return params;
    }
}

/*
 * Describes the activate-login call. Its URL appends ct=system&ac=activateLogin to the base URL.
 */
package com.alrerix.package_.dialog;

import android.app.Activity;

import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestParams;

/**
 * 激活登录类
 */
public class ActivateLoginRequest extends BaseRequest {

    public ActivateLoginRequest(Activity context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return getBaseUrl().concat("ct=system&ac=activateLogin");
    }

    @Override
    public RequestParams getParams() {
        // The override adds nothing: it returns the inherited parameters as they are.
        RequestParams params = super.getParams();
        return params;
    }

}

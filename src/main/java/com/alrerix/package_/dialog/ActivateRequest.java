/*
 * Describes the activate call. Its URL appends ct=system&ac=activate to the base URL.
 */
package com.alrerix.package_.dialog;

import android.content.Context;

import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestParams;

/**
 * 激活类
 */
public class ActivateRequest extends BaseRequest {

    public ActivateRequest(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return getBaseUrl().concat("ct=system&ac=activate");
    }

    @Override
    public RequestParams getParams() {
        // Only delegates, so this request sends exactly the inherited parameters.
        return super.getParams();
    }

}

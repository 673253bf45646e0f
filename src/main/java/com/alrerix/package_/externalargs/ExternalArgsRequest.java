/*
 * Describes the external-arguments call. Its URL appends ct=info&ac=externalArgs to the base URL,
 * and it sends the inherited parameters unchanged.
 */
package com.alrerix.package_.externalargs;

import android.app.Activity;

import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestParams;

public class ExternalArgsRequest extends BaseRequest {
    public ExternalArgsRequest(Activity context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return getBaseUrl().concat("ct=info&ac=externalArgs");
    }

    @Override
    public RequestParams getParams() {
        return super.getParams();
    }
}

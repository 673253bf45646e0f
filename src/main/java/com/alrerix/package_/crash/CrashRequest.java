/*
 * Builds a request to the system crash action. It adds the message given at construction to the
 * inherited parameters under the key message.
 */
package com.alrerix.package_.crash;

import android.content.Context;

import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestParams;

/**
 * 上传应用异常请求
 */

public class CrashRequest extends BaseRequest {

    public final String message;

    public CrashRequest(Context context, String message) {
        super(context);
        this.message = message;
    }

    @Override
    public String getUrl() {
        return getBaseUrl().concat("ct=system&ac=crash");
    }

    @Override
    public RequestParams getParams() {
        // Starts from the base class parameters, so the message is added next to them instead of
        // replacing them.
        RequestParams params = super.getParams();

        params.put("message", message);


        return params;
    }

}

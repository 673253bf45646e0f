/*
 * Describes the force-update check. Its URL appends ct=info&ac=forceUpdate to the base URL.
 */
package com.alrerix.package_.forceupdate;

import android.content.Context;

import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestParams;

/**
 * 强制更新请求
 */
public class ForceUpdateRequest extends BaseRequest {

    public ForceUpdateRequest(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return getBaseUrl().concat("ct=info&ac=forceUpdate");
    }

    @Override
    public RequestParams getParams() {
        // Only delegates, so the check carries the inherited parameters and nothing else.
        return super.getParams();
    }

}

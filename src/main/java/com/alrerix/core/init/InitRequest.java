package com.alrerix.core.init;

import android.app.Activity;

import com.alrerix.clogic.out.SWApplication;
import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestParams;

public class InitRequest extends BaseRequest {
    public InitRequest(Activity activity) {
        super(activity);
    }

    @Override
    public String getUrl() {
        // The action is picked on every getUrl call, so fusionMode must be set before the URL is
        // built.
        if (SWApplication.sdkDispatcher.fusionMode) {
            return getBaseUrl().concat("ct=system&ac=fusionInit");
        }
        return getBaseUrl().concat("ct=system&ac=init");
    }

    @Override
    public RequestParams getParams() {
        return super.getParams();
    }
}

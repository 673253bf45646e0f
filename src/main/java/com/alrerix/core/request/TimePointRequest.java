/*
 * Reports a named time point with extra text to the "ct=message&ac=timePoint" endpoint, adding
 * "point" and "ext" to the base request's parameters.
 */
package com.alrerix.core.request;

import android.content.Context;

import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestParams;

public class TimePointRequest extends BaseRequest {

    /**
     * Both values are fixed at construction, so one request object always reports the same point
     * and extra text.
     */
    public final String point;
    public final String ext;

    public TimePointRequest(Context context, String point, String ext) {
        super(context);
        this.point = point;
        this.ext = ext;
    }

    @Override
    public String getUrl() {
        return getBaseUrl().concat("ct=message&ac=timePoint");
    }

    @Override
    public RequestParams getParams() {
        // Builds on the base parameters instead of replacing them, so whatever the base class puts
        // in goes out alongside the two added here.
        RequestParams requestParams = super.getParams();
        requestParams.put("point", point);
        requestParams.put("ext", this.ext);
        return requestParams;
    }
}

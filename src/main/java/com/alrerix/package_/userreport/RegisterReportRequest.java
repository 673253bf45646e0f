/*
 * Sends a registration report to the base URL plus ct=user&ac=registerReport with only the base
 * parameters; it accepts any Context, not just an Activity.
 */
package com.alrerix.package_.userreport;

import android.content.Context;

import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestParams;

public class RegisterReportRequest extends BaseRequest {

    public RegisterReportRequest(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return getBaseUrl().concat("ct=user&ac=registerReport");
    }

    @Override
    public RequestParams getParams() {
        return super.getParams();
    }
}

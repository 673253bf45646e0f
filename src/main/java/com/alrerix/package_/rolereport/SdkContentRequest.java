/*
 * Fetches SDK content from the base URL plus ct=info&ac=sdkContent, sending the inherited base
 * parameters unchanged.
 */
package com.alrerix.package_.rolereport;

import android.app.Activity;

import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestParams;

public class SdkContentRequest extends BaseRequest {

    public SdkContentRequest(Activity activity) {
        super(activity);
    }

    @Override
    public String getUrl() {
        return getBaseUrl().concat("ct=info&ac=sdkContent");
    }

    @Override
    public RequestParams getParams() {
        return super.getParams();
    }
}

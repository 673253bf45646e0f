/*
 * Describes the intro call. Its URL is the inherited base URL with ct=info&ac=intro appended, and
 * it keeps the inherited parameters unchanged.
 */
package com.alrerix.netparams;

import android.app.Activity;

import com.alrerix.package_.network.BaseRequest;

public class IntroRequest extends BaseRequest {

    public IntroRequest(Activity context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return getBaseUrl().concat("ct=info&ac=intro");
    }

}

/*
 * Builds the request that asks the user endpoint for the account's real-name status. On top of the
 * base parameters it sends only the account id.
 */
package com.alrerix.package_.model;

import android.app.Activity;

import com.alrerix.clogic.out.SWUser;
import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestParams;
import com.alrerix.package_.util.SdkController;
import com.alrerix.package_.util.SpPrefs;

public class RealNameStateRequest extends BaseRequest {

    public RealNameStateRequest(Activity activity) {
        super(activity);
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder(getBaseUrl());
        builder.append("ct=user&ac=realNameState");
        return builder.toString();
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = super.getParams();
        SWUser user = SdkController.getInstance().getCurrentUser();
        // Uses the current user's id when one is signed in, and otherwise the id kept in
        // preferences.
        String rid = user != null ? user.getUserId() : SpPrefs.getUserId(context);
        params.put("rid", rid);
        return params;
    }
}

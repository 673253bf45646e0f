/*
 * Builds the request that submits a real name and ID card number to the user endpoint. The base
 * class supplies the URL prefix and the shared parameters, and this class adds the account id and
 * the two values given at construction.
 */
package com.alrerix.package_.model;

import android.app.Activity;

import com.alrerix.clogic.out.SWUser;
import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestParams;
import com.alrerix.package_.util.SdkController;
import com.alrerix.package_.util.SpPrefs;

public class RealNameRequest extends BaseRequest {
    public final String realName;
    public final String idCard;

    public RealNameRequest(Activity activity, String realName, String idCard) {
        super(activity);
        this.realName = realName;
        this.idCard = idCard;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder(getBaseUrl());
        builder.append("ct=user&ac=realName");
        return builder.toString();
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = super.getParams();
        SWUser user = SdkController.getInstance().getCurrentUser();
        // Prefers the signed-in user's id and falls back to the id saved in preferences when no
        // current user is set.
        String rid = user != null ? user.getUserId() : SpPrefs.getUserId(context);
        params.put("rid", rid);
        params.put("cname", realName);
        params.put("idcard", idCard);
        return params;
    }

}

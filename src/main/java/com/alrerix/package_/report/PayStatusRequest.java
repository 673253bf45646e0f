/*
 * Builds the request that asks the pay endpoint for the status of one order, sending the account
 * id as rid and the order number as cno. The constructor takes a Context, so any Context, not only
 * an Activity, can be passed.
 */
package com.alrerix.package_.report;

import android.content.Context;

import com.alrerix.clogic.out.SWUser;
import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestParams;
import com.alrerix.package_.util.SdkController;
import com.alrerix.package_.util.SpPrefs;

public class PayStatusRequest extends BaseRequest {
    public final String orderNo;

    public PayStatusRequest(Context context, String orderNo) {
        super(context);
        this.orderNo = orderNo;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder(getBaseUrl());
        builder.append("ct=pay&ac=statusNew");
        return builder.toString();
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = super.getParams();
        SWUser user = SdkController.getInstance().getCurrentUser();
        // Uses the signed-in user's id, and otherwise the id saved in preferences.
        String rid = user != null ? user.getUserId() : SpPrefs.getUserId(context);
        params.put("rid", rid);
        params.put("cno", orderNo);
        return params;
    }

}

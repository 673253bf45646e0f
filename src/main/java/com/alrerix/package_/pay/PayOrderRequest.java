/*
 * Builds the request that creates a payment order on the pay endpoint from a game-side order
 * object. getParams starts from the base parameters, adds the account id, then copies the order's
 * product, channel, game order id, role, server and extra fields under the server's parameter
 * names.
 */
package com.alrerix.package_.pay;

import android.app.Activity;

import com.alrerix.clogic.out.SWPay;
import com.alrerix.clogic.out.SWUser;
import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestParams;
import com.alrerix.package_.util.SdkController;
import com.alrerix.package_.util.SpPrefs;

public class PayOrderRequest extends BaseRequest {
    public final SWPay gameOrder;

    public PayOrderRequest(Activity activity, SWPay gameOrder) {
        super(activity);
        this.gameOrder = gameOrder;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder(getBaseUrl());
        builder.append("ct=pay&ac=order");
        return builder.toString();
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = super.getParams();
        SWUser user = SdkController.getInstance().getCurrentUser();
        // Uses the current user's id when one is signed in, and otherwise the stored id.
        String rid = user != null ? user.getUserId() : SpPrefs.getUserId(context);
        params.put("rid", rid);
        // With a null order, only the base parameters and rid are sent. The channel is sent as
        // paytype and the game's own order id as gamecno.
        if (gameOrder != null) {
            params.put("productid", gameOrder.getProductId());
            params.put("productname", gameOrder.getProductName());
            params.put("paytype", gameOrder.getChannel());
            params.put("gamecno", gameOrder.getOrderId());
            params.put("roleid", gameOrder.getRoleId());
            params.put("rolename", gameOrder.getRoleName());
            params.put("rolelevel", gameOrder.getLevel());
            params.put("serverid", gameOrder.getServerId());
            params.put("servername", gameOrder.getServerName());
            params.put("extradata", gameOrder.getExtraData());
        }
        return params;
    }
}

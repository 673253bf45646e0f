/*
 * Builds the request that fetches customer-service info, appending the info/customerService action
 * to the base URL. getParams starts from the base params and adds the current user's id as "rid".
 * It then adds either the current role's server and role fields, or, when no role is set, the
 * result of addUserParams for that user id. It finishes with "hid".
 */
package com.alrerix.core.customer;

import android.app.Activity;

import com.alrerix.clogic.out.SWUser;
import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestParams;
import com.alrerix.package_.util.SdkController;
import com.alrerix.sdk.entity.SWRoleEntity;

/**
 * Description: 获取客服信息
 */
public class CustomerServiceRequest extends BaseRequest {
    public CustomerServiceRequest(Activity activity) {
        super(activity);
    }

    @Override
    public String getUrl() {
        return getBaseUrl().concat("ct=info&ac=customerService");
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = super.getParams();
        // The user is dereferenced without a check, so a current user must be set before getParams
        // runs, or getUserId throws NullPointerException.
        SWUser user = SdkController.getInstance().getCurrentUser();
        params.put("rid", user.getUserId());
        SWRoleEntity roleEntity = SdkController.getInstance().getRoleEntity();
        if (roleEntity != null) {
            params.put("serverid", roleEntity.getServerId());
            params.put("servername", roleEntity.getServerName());
            params.put("roleid", roleEntity.getRoleId());
            params.put("rolename", roleEntity.getRoleName());
            params.put("rolelevel", roleEntity.getRoleLevel());
        } else {
            // addUserParams returns the map to send, so its result replaces params instead of
            // being discarded.
            params = addUserParams(params, user.getUserId());
        }
        params.put("hid", SdkController.getInstance().getHid());
        return params;
    }
}

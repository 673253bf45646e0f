/*
 * Reports a game role to the server. The role's report type picks the action in the URL, and the
 * role's fields plus a user id are added to the base parameters.
 */
package com.alrerix.package_.rolereport;

import android.app.Activity;

import com.alrerix.clogic.out.SWRole;
import com.alrerix.clogic.out.SWUser;
import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestParams;
import com.alrerix.package_.util.SdkController;
import com.alrerix.package_.util.SpPrefs;

public class RoleReportRequest extends BaseRequest {

    public final int reportType;
    public final SWRole role;

    public RoleReportRequest(Activity activity, SWRole swRole) {
        super(activity);
        role = swRole;
        // Read once here, so a later change to the role's report type does not alter the URL.
        reportType = swRole.getReportType();
    }

    @Override
    public String getUrl() {
        String url = getBaseUrl();
        // 1 is create, 2 is login, 3 is level; any other value returns the base URL with no action
        // appended.
        if (reportType == 1) {
            url = url.concat("ct=role&ac=create");
        } else if (reportType == 2) {
            url = url.concat("ct=role&ac=login");
        } else if (reportType == 3) {
            url = url.concat("ct=role&ac=level");
        }
        return url;
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = super.getParams();
        SWUser currentUser = SdkController.getInstance().getCurrentUser();
        String cachedUserId = SpPrefs.getUserId(context);
        // Prefers the logged-in user's id and falls back to the id cached in SpPrefs when no user
        // is set.
        params.put("rid", currentUser != null ? currentUser.getUserId() : cachedUserId);
        params.put("roleid", role.getRoleId());
        params.put("rolename", role.getRoleName());
        params.put("rolelevel", role.getLevel());
        params.put("serverid", role.getServerId());
        params.put("servername", role.getServerName());
        params.put("viplevel", role.getVip());
        return params;
    }
}

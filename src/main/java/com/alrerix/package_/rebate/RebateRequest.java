/*
 * Builds the rebate request: hid and serverid are added to the base parameters, and the endpoint
 * depends on the version string.
 */
package com.alrerix.package_.rebate;

import android.app.Activity;
import android.text.TextUtils;

import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestParams;

public class RebateRequest extends BaseRequest {

    public String serverId;
    public String hid;
    public String version;

    public RebateRequest(Activity activity, String hid, String serverId, String version) {
        super(activity);
        this.serverId = serverId;
        this.hid = hid;
        this.version = version;
    }

    @Override
    public String getUrl() {
        // 版本号不小于6时使用状态接口
        if (!TextUtils.isEmpty(version)) {
            // A missing or non-numeric version stays 0. "6" or higher selects rebatev<version>
            // with ac=status, while "5", "abc" or empty fall back to rebatev3 initNew. The URL
            // takes the raw string, not the parsed number.
            int versionValue = 0;
            try {
                versionValue = Integer.parseInt(version);
            } catch (Exception e) {
                // ignore
            }
            if (versionValue >= 6)
                return String.format("https://api.service.example/rebate/?ct=rebatev%s&ac=status", version);
        }
        return "https://api.service.example/rebate/?ct=rebatev3&ac=initNew";
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("hid", hid);
        params.put("serverid", serverId);
        return params;
    }
}

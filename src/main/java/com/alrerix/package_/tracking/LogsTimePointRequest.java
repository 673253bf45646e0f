/*
 * Builds the request for a timed point log. It appends a fixed message query to the base URL, then
 * adds the stored user id, the point label and three orientation strings to the base parameters.
 * When SdkController holds a role, it also adds the role, server and VIP fields.
 * SensorPollingHelper creates it with point "online" and the latest sensor readings.
 */
package com.alrerix.package_.tracking;

import android.content.Context;

import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestParams;
import com.alrerix.package_.util.SdkController;
import com.alrerix.package_.util.SpPrefs;
import com.alrerix.sdk.entity.SWRoleEntity;

public class LogsTimePointRequest extends BaseRequest {
    public final String point;
    public final String sensorHeading;
    public final String sensorTilt;
    public final String sensorRoll;

    public LogsTimePointRequest(Context context, String point, String sensorHeading, String sensorTilt, String sensorRoll) {
        super(context);
        this.point = point;
        this.sensorHeading = sensorHeading;
        this.sensorTilt = sensorTilt;
        this.sensorRoll = sensorRoll;
    }

    @Override
    public String getUrl() {
        return getBaseUrl().concat("ct=message&ac=logsTimePoint");
    }

    @Override
    public RequestParams getParams() {
        // Starts from the base class parameters and adds to them. Before a role is set, the
        // request carries only the user and sensor fields.
        RequestParams params = super.getParams();
        params.put("rid", SpPrefs.getUserId(context));
        params.put("point", point);
        params.put("sensorheading", sensorHeading);
        params.put("sensortilt", sensorTilt);
        params.put("sensorroll", sensorRoll);
        SWRoleEntity roleEntity = SdkController.getInstance().getRoleEntity();
        if (roleEntity != null){
            params.put("roleid", roleEntity.getRoleId());
            params.put("rolename", roleEntity.getRoleName());
            params.put("rolelevel", roleEntity.getRoleLevel());
            params.put("serverid", roleEntity.getServerId());
            params.put("servername", roleEntity.getServerName());
            params.put("viplevel", roleEntity.getVipLevel());
        }
        return params;
    }

    @Override
    public String toString() {
        // Reads the user id again at call time, so the logged text shows the value stored when
        // toString runs.
        String rid = SpPrefs.getUserId(context);
        return "LogsTimePointRequest{" +
                "point='" + point + '\'' +
                ", sensorHeading='" + sensorHeading + '\'' +
                ", sensorTilt='" + sensorTilt + '\'' +
                ", sensorRoll='" + sensorRoll + '\'' +
                ", rid='" + rid + '\'' +
                '}';
    }
}

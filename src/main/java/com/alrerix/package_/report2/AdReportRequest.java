/*
 * Reports an ad event to the system adReport action. The constructor keeps the ad type, event code
 * and message, and turns the event code into a readable event name. getParams sends the user id,
 * the ad type, the event code, and an extend string that combines the name, a fixed SDK version,
 * the device model, the OS version and the message.
 */
package com.alrerix.package_.report2;

import android.content.Context;
import android.text.TextUtils;

import com.alrerix.clogic.out.SWUser;
import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestParams;
import com.alrerix.package_.util.SdkController;
import com.alrerix.package_.util.SpPrefs;

/**
 * 广告事件上报
 */

public class AdReportRequest extends BaseRequest {

    public final String adType;
    public final String eventType;
    public final String msg;
    /**
     * Keeps the "unknown" label whenever the event code is not one of "0" to "4", including when
     * it is null.
     */
    public String eventName = "未知";// 上报扩展信息需要相应的事件名

    /**
     * @param adType    广告代码
     * @param eventType 事件代码
     * @param msg       消息代码
     */
    public AdReportRequest(Context context, String adType, String eventType, String msg) {
        super(context);
        this.adType = adType;
        this.eventType = eventType;
        this.msg = msg;

        // The comparisons call equals on the string literals, so a null eventType does not throw.
        // For example, "0" maps to activation, "1" to registration, "2" to payment, "3" to login
        // and "4" to order placement.
        if ("0".equals(eventType)) {
            eventName = "激活事件";
        } else if ("1".equals(eventType)) {
            eventName = "注册事件";
        } else if ("2".equals(eventType)) {
            eventName = "付费事件";
        } else if ("3".equals(eventType)) {
            eventName = "登录事件";
        } else if ("4".equals(eventType)) {
            eventName = "下单事件";
        }

    }

    @Override
    public String getUrl() {
        return getBaseUrl().concat("ct=system&ac=adReport");
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = super.getParams();
        SWUser user = SdkController.getInstance().getCurrentUser();
        // Falls back to the stored id when there is no current user; otherwise the current user's
        // id replaces it.
        String rid = SpPrefs.getUserId(context);
        if (user != null)
            rid = user.getUserId();
        params.addParam("rid", rid);
        params.put("adtype", adType);
        params.put("eventtype", eventType);

        String extendMsg = msg;
        // An empty or null message is replaced with the same "unknown" text, so the extend string
        // never shows an empty msg part.
        if (TextUtils.isEmpty(msg)) extendMsg = "未知";
        // For example, eventType "2" with msg "ok" gives an extend string that starts with the
        // payment event label, followed by the fixed version, the rid, the device model, the OS
        // version and msg=ok.
        params.put("extend", String.format("%s: SDK版本：%s, userId=%s, 手机型号=%s, 手机系统版本=%s, msg=%s",
                eventName, "v9.0", rid, getPhoneModel(), getOsVersion(), extendMsg));

        return params;
    }

}

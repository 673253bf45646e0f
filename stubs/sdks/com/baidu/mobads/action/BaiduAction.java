// Stand-in for the Baidu attribution SDK (ad services are not rebuilt here): the members
// SWBaiDuActionSDKReflect calls, each noted in sdkstub.Calls.
package com.baidu.mobads.action;

import android.content.Context;

import org.json.JSONObject;

import sdkstub.Calls;

public class BaiduAction {
    public static void setPrintLog(boolean print) {
    }

    public static void init(Context context, long actionSetId, String secretKey) {
        Calls.record("BaiduAction.init " + actionSetId);
    }

    public static void setActivateInterval(Context context, int days) {
    }

    public static void enableClip(boolean enable) {
    }

    public static void setPrivacyStatus(int status) {
        Calls.record("BaiduAction.setPrivacyStatus " + status);
    }

    public static void logAction(String action) {
        Calls.record("BaiduAction.logAction " + action);
    }

    public static void logAction(String action, JSONObject param) {
        Calls.record("BaiduAction.logAction " + action + " " + param);
    }
}

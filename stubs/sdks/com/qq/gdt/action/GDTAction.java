// Stand-in for the GDT (Tencent) attribution SDK (ad services are not rebuilt here): the members
// SWGDTActionSDKReflect calls, each noted in sdkstub.Calls.
package com.qq.gdt.action;

import android.content.Context;

import org.json.JSONObject;

import sdkstub.Calls;

public class GDTAction {
    public static void init(Context context, String userActionSetId, String appSecretKey) {
        Calls.record("GDTAction.init " + userActionSetId);
    }

    public static void logAction(String action) {
        Calls.record("GDTAction.logAction " + action);
    }

    public static void logAction(String action, JSONObject param) {
        Calls.record("GDTAction.logAction " + action + " " + param);
    }

    public static void setUserUniqueId(String id) {
        Calls.record("GDTAction.setUserUniqueId " + id);
    }
}

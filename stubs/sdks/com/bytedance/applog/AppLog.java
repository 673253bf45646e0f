// Stand-in for the TouTiao (bytedance) AppLog SDK (ad services are not rebuilt here): the members
// SWTouTiaoActionSDKReflect calls, each noted in sdkstub.Calls. An OAID observer gets the
// device's OAID.
package com.bytedance.applog;

import android.content.Context;

import sdkstub.Calls;

public class AppLog implements IAppLogInstance {
    private static final AppLog INSTANCE = new AppLog();

    public static IAppLogInstance getInstance() {
        return INSTANCE;
    }

    public static void setEncryptAndCompress(boolean enable) {
    }

    public static void init(Context context, InitConfig config) {
        Calls.record("AppLog.init " + config.appId + " " + config.channel);
    }

    public static void setOaidObserver(IOaidObserver observer) {
        observer.onOaidLoaded(new IOaidObserver.Oaid(Calls.deviceOaid));
    }

    public static void onEventV3(String event) {
        Calls.record("AppLog.onEventV3 " + event);
    }

    public static void onResume(Context context) {
        Calls.record("AppLog.onResume");
    }

    public static void onPause(Context context) {
        Calls.record("AppLog.onPause");
    }

    public static void setUserUniqueID(String id) {
        Calls.record("AppLog.setUserUniqueID " + id);
    }
}

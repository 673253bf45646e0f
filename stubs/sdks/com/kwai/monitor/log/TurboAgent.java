// Stand-in for the KuaiShou attribution SDK (ad services are not rebuilt here): the members
// SWKuaiShouActionSDKReflect calls, each noted in sdkstub.Calls. A registered OAID listener gets
// the device's OAID as the OAID stand-ins keep it.
package com.kwai.monitor.log;

import android.app.Activity;
import android.content.Context;

import sdkstub.Calls;

public class TurboAgent {
    public static void registerOAIDListener(Context context, OAIDListener listener) {
        listener.OnOAIDValid(Calls.deviceOaid);
    }

    public static void unRegisterOAIDListener() {
    }

    public static void init(TurboConfig config) {
        Calls.record("TurboAgent.init " + config.appId + " " + config.appChannel);
    }

    public static void onAppActive() {
        Calls.record("TurboAgent.onAppActive");
    }

    public static void onRegister() {
        Calls.record("TurboAgent.onRegister");
    }

    public static void onPay(double amount) {
        Calls.record("TurboAgent.onPay " + amount);
    }

    public static void onPageResume(Activity activity) {
        Calls.record("TurboAgent.onPageResume");
    }

    public static void onPagePause(Activity activity) {
        Calls.record("TurboAgent.onPagePause");
    }
}

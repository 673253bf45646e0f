// Stand-in for the UC (Gism) attribution SDK (ad services are not rebuilt here): the members
// SWUCActionSDKReflect calls, each noted in sdkstub.Calls. getOaid answers with the device's OAID.
package com.gism.sdk;

import com.gism.sdk.callback.onOaidGetCallback;
import com.gism.sdk.event.IGismEvent;

import sdkstub.Calls;

public class GismSDK {
    public static void init(GismConfig config) {
        Calls.record("GismSDK.init " + config.appId + " " + config.appChannel);
    }

    public static void getOaid(onOaidGetCallback callback) {
        callback.onOaidGet(Calls.deviceOaid);
    }

    public static void onEvent(IGismEvent event) {
        Calls.record("GismSDK.onEvent " + event.describe());
    }

    public static void onLaunchApp() {
        Calls.record("GismSDK.onLaunchApp");
    }

    public static void onExitApp() {
        Calls.record("GismSDK.onExitApp");
    }
}

// Stand-in for the AnyThink ad SDK (ad services are not rebuilt here): just the members that the
// SDK's TopOn and TaKu plugins reach by reflection. It keeps the app id and key it is given;
// rewarded videos load only once it has them.
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {
    public static String appId;
    public static String appKey;
    public static String channel;

    public static void setNetworkLogDebug(boolean debug) {
    }

    public static String getSDKVersionName() {
        return "stand-in";
    }

    public static void integrationChecking(Context context) {
    }

    public static void testModeDeviceInfo(Context context, DeviceInfoCallback callback) {
        callback.deviceInfo("{\"stand-in\":true}");
    }

    public static void init(Context context, String appId, String appKey) {
        ATSDK.appId = appId;
        ATSDK.appKey = appKey;
    }

    public static void start() {
    }

    public static void setChannel(String channel) {
        ATSDK.channel = channel;
    }

    public static boolean isInitialized() {
        return appId != null && !appId.isEmpty() && appKey != null && !appKey.isEmpty();
    }
}

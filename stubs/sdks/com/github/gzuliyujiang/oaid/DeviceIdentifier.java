// Stand-in for the Android-OAID library (a device service, not rebuilt here): registration, which
// DeviceID needs before it answers.
package com.github.gzuliyujiang.oaid;

import android.app.Application;

import sdkstub.Calls;

public class DeviceIdentifier {
    static boolean registered;

    public static void register(Application application) {
        registered = true;
        Calls.record("DeviceIdentifier.register");
    }
}

// Stand-in for the Android-OAID library (see DeviceIdentifier): once registered, getOAID answers
// with the device's OAID; before that, with an error.
package com.github.gzuliyujiang.oaid;

import android.content.Context;

import sdkstub.Calls;

public class DeviceID {
    public static void getOAID(Context context, IGetter getter) {
        Calls.record("DeviceID.getOAID");
        if (DeviceIdentifier.registered) {
            getter.onOAIDGetComplete(Calls.deviceOaid);
        } else {
            getter.onOAIDGetError(new IllegalStateException("DeviceIdentifier.register was not called"));
        }
    }

    public static boolean supportedOAID(Context context) {
        return DeviceIdentifier.registered;
    }
}

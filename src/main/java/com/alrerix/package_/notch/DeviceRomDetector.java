/*
 * Matches Build.MANUFACTURER or Build.BRAND against a vendor name, ignoring case.
 */
package com.alrerix.package_.notch;

import android.os.Build;

/**
 * Tells the vendor ROM from the build's manufacturer.
 */
public class DeviceRomDetector {

    public static boolean isHuawei() {
        // Honor devices count as Huawei.
        return is("huawei") || is("honor");
    }

    public static boolean isOppo() {
        return is("oppo");
    }

    public static boolean isVivo() {
        return is("vivo");
    }

    public static boolean isXiaomi() {
        return is("xiaomi");
    }

    private static boolean is(String vendor) {
        // Calling equalsIgnoreCase on the literal keeps a null MANUFACTURER or BRAND from
        // throwing.
        return vendor.equalsIgnoreCase(Build.MANUFACTURER) || vendor.equalsIgnoreCase(Build.BRAND);
    }
}

/*
 * Extends FloatWindowManager with getInsets, which returns four zero insets; the constructor
 * ignores its activity.
 */
package com.alrerix.package_.floatwindow;

import android.app.Activity;

public class ZeroInsetFloatWindowManager extends FloatWindowManager {

    public ZeroInsetFloatWindowManager(Activity context) {
        super();
    }

    public int[] getInsets() {
        return new int[]{0, 0, 0, 0};
    }
}

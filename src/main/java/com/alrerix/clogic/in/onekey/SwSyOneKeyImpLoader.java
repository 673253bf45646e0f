package com.alrerix.clogic.in.onekey;

import android.app.Activity;

/**
 * Finds the one-key login plugin. No such plugin is part of this build, so the target does
 * nothing and login goes through the other paths.
 */
public class SwSyOneKeyImpLoader {

    public interface OneKeySdk {
        void init(Activity activity);
    }

    public static OneKeySdk getTargetSdk() {
        return new OneKeySdk() {
            @Override
            public void init(Activity activity) {
            }
        };
    }
}

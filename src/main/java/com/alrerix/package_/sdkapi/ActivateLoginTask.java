/*
 * Does the same as ActivateLoginLauncher: each run sends one activate-login request, and
 * ActivateLoginCallback handles its result.
 */
package com.alrerix.package_.sdkapi;

import android.app.Activity;

import com.alrerix.package_.network.RequestManager;
import com.alrerix.package_.pay.ActivateLoginCallback;
import com.alrerix.package_.dialog.ActivateLoginRequest;

/**
 * When run, starts an ActivateLoginRequest for the stored activity through RequestManager.
 */
public class ActivateLoginTask implements Runnable {
    public final Activity activity;

    public ActivateLoginTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Each run sends a new request, and the false argument is passed unchanged to
        // requestWithLoading.
        RequestManager.requestWithLoading(new ActivateLoginRequest(activity), new ActivateLoginCallback(activity), false);
    }
}

package com.alrerix.package_.sdkapi;

import android.app.Activity;

import com.alrerix.package_.network.RequestManager;
import com.alrerix.package_.dialog.ActivateLoginRequest;

/**
 * When run, starts an ActivateLoginRequest for the stored activity through RequestManager.
 */
public class ActivityTaskRunnable implements Runnable {
    public final Activity activity;

    public ActivityTaskRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RequestManager.requestWithLoading(new ActivateLoginRequest(activity), new ActivityTaskCallback(this), false);
    }
}

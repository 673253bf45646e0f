package com.alrerix.package_.sdkapi;

import android.app.Activity;

import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestManager;
import com.alrerix.package_.dialog.ActivateLoginRequest;

/**
 * When run, starts an ActivateLoginRequest for the stored activity through RequestManager.
 */
public class ActivityTaskRunnable implements Runnable {
    public final Activity activity;

    public ActivityTaskRunnable(CrashReporter crashReporter, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BaseRequest callback = new ActivateLoginRequest(activity);
        ActivityTaskCallback imp = new ActivityTaskCallback(this);
        RequestManager.requestWithLoading(callback, imp, new boolean[]{false});
    }
}

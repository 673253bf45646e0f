package com.alrerix.package_.sdkapi;

import android.app.Activity;

import com.alrerix.package_.core.DialogCallback;
import com.alrerix.package_.core.TaskRunner;
import com.alrerix.package_.dialog.ActivateLoginRequest;

/**
 * When run, starts an ActivateLoginRequest for the stored activity through TaskRunner.
 */
public class ActivityTaskRunnable implements Runnable {
    public final Activity activity;

    public ActivityTaskRunnable(CrashReporter crashReporter, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DialogCallback callback = new ActivateLoginRequest(activity);
        ActivityTaskCallback imp = new ActivityTaskCallback(this);
        TaskRunner.requestWithLoading(callback, imp, new boolean[]{false});
    }
}

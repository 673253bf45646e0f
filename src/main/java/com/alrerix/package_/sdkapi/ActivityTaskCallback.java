package com.alrerix.package_.sdkapi;

import com.alrerix.package_.pay.PayLauncherCallback;

/**
 * The activate-login callback for ActivityTaskRunnable.
 */
public class ActivityTaskCallback extends PayLauncherCallback {

    public ActivityTaskCallback(ActivityTaskRunnable task) {
        super(task.activity);
    }
}

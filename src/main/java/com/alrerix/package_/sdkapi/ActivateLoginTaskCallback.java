package com.alrerix.package_.sdkapi;

import com.alrerix.package_.pay.ActivateLoginCallback;

/**
 * The activate-login callback for ActivateLoginTask.
 */
public class ActivateLoginTaskCallback extends ActivateLoginCallback {

    public ActivateLoginTaskCallback(ActivateLoginTask task) {
        super(task.activity);
    }
}

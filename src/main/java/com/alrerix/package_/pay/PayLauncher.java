package com.alrerix.package_.pay;

import android.app.Activity;

import com.alrerix.package_.network.RequestManager;
import com.alrerix.package_.dialog.ActivateLoginRequest;

public final class PayLauncher implements Runnable {
    public final Activity activity;

    public PayLauncher(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Asks for login activation through RequestManager first. The callback gets this launcher so
        // it can reach the activity.
        ActivateLoginRequest activateLoginRequest = new ActivateLoginRequest(activity);
        PayLauncherCallback callback = new PayLauncherCallback(this);
        // A one-element array lets the runner or callback change the flag in place.
        boolean[] flags = new boolean[]{false};
        RequestManager.requestWithLoading(activateLoginRequest, callback, flags);
    }

}

/*
 * A Runnable that, when run, sends an ActivateLoginRequest for its activity with an
 * ActivateLoginCallback, passing false to requestWithLoading.
 */
package com.alrerix.package_.pay;

import android.app.Activity;

import com.alrerix.package_.network.RequestManager;
import com.alrerix.package_.dialog.ActivateLoginRequest;

public final class ActivateLoginLauncher implements Runnable {
    /**
     * Used both as the request's context and as the activity the callback saves its flag for.
     */
    public final Activity activity;

    public ActivateLoginLauncher(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Asks for login activation through RequestManager, without a loading dialog.
        RequestManager.requestWithLoading(new ActivateLoginRequest(activity), new ActivateLoginCallback(activity), false);
    }

}

/*
 * Callback for the activate-login request: success saves the activate-login flag for the activity,
 * and failure only logs the error message.
 */
package com.alrerix.package_.pay;

import android.app.Activity;
import android.os.Bundle;

import com.alrerix.clogic.out.ICallback;
import com.alrerix.package_.util.ActivateLoginFlagUtil;
import com.alrerix.package_.util.Logger;

/**
 * Marks the activate-login report as done once the server accepts it.
 */
public class ActivateLoginCallback implements ICallback<String> {
    public final Activity activity;

    public ActivateLoginCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(String result) {
        ActivateLoginFlagUtil.saveActivateLoginFlag(activity);
    }

    @Override
    public void onNegative(Bundle bundle) {
        // The null check keeps a missing bundle from throwing; in that case the message logs as
        // empty.
        Logger.logError("activateLogin failed: " + (bundle == null ? "" : bundle.getString("errorMessage")));
    }
}

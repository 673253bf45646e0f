/*
 * Handles the agree action of the phone-state DeviceDialog by requesting READ_PHONE_STATE. It
 * keeps the activity and the pending runnable for PhoneStatePermissionCallback to read.
 */
package com.alrerix.package_.util;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import com.alrerix.package_.dialog3.DeviceDialog;

public final class PhoneStateClickListener extends DeviceDialog.PermissionCallback {
    public final Activity activity;
    public final Runnable runnable;

    public PhoneStateClickListener(Activity activity, Runnable runnable) {
        this.activity = activity;
        this.runnable = runnable;
    }

    @Override
    public void onAgree(View view) {
        // The runnable is not run here; it runs from the callback once the system answers.
        PermissionUtil.requestPermission(activity,
                Manifest.permission.READ_PHONE_STATE, new PhoneStatePermissionCallback(this));
    }
}

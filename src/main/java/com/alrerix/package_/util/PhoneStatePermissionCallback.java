/*
 * Continues the phone-state flow once the system answers. A grant moves on to the storage check,
 * while a denial records the refusal and then runs the runnable.
 */
package com.alrerix.package_.util;

public class PhoneStatePermissionCallback implements PermissionUtil.PermissionCallback {
    public final PhoneStateClickListener listener;

    public PhoneStatePermissionCallback(PhoneStateClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPermissionGranted() {
        PermissionUtil.runWithStoragePermission(listener.activity, listener.runnable);
    }

    @Override
    public void onPermissionDenied() {
        // Saving this flag before running the runnable makes later ensurePhonePermission calls
        // skip the dialog.
        SpPrefs.setImeiDisabled(listener.activity, true);
        listener.runnable.run();
    }
}

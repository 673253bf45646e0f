package com.alrerix.package_.util;

/**
 * Handles the READ_PHONE_STATE result requested from the device dialog.
 */
public class RetryPermissionCallback implements PermissionUtil.PermissionCallback {
    public final PhoneStateClickListener outer;

    public RetryPermissionCallback(PhoneStateClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onPermissionGranted() {
        // The grant goes on to the storage check before the runnable runs.
        PermissionUtil.runWithStoragePermission(outer.activity, outer.runnable);
    }

    @Override
    public void onPermissionDenied() {
        // Recording the refusal stops ensurePhonePermission from showing the dialog again.
        SpPrefs.setImeiDisabled(outer.activity, true);
        outer.runnable.run();
    }
}

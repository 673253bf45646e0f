/*
 * Shows a non-cancellable prompt explaining why device permission is needed, and reports the
 * user's choice through a PermissionCallback. onCreate builds a PromptView and fills its text. It
 * wires the confirm view to onAgree and the spare view to onDecline, and each click dismisses the
 * dialog only after the callback runs. The callback is read through getCallback at click time, so
 * assigning a new one after construction changes what the next click calls.
 */
package com.alrerix.package_.dialog3;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

/**
 * 设备权限
 */
public class DeviceDialog extends Dialog {

    public PromptView contentView;
    public final Activity activity;
    /**
     * Must be non-null when a button is clicked. With a null callback the click handlers do
     * nothing, and since back and outside touches are disabled, the dialog stays open.
     */
    public PermissionCallback callback;
    public String message;

    /**
     * Only onAgree is required. onDecline defaults to doing nothing, so a caller that only cares
     * about consent overrides a single method.
     */
    public abstract static class PermissionCallback {
        public abstract void onAgree(View v);

        public void onDecline(View v) {

        }

    }

    public DeviceDialog(Activity a, PermissionCallback callback) {
        super(a,Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        activity = a;
        this.callback = callback;
        // Back key and outside touches cannot close the dialog, so it is only dismissed through
        // the two button handlers.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public DeviceDialog(Activity a, String message, PermissionCallback callback) {
        super(a,Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        activity = a;
        this.callback = callback;
        this.message = message;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 設置背景色透明
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        contentView = new PromptView(activity.getApplicationContext());
        setContentView(contentView);
        contentView.contentView.setText("设备权限，用于收集当前设备号等数据，提高您的账号安全，防止账号被恶意篡改盗号，以避免给您造成不必要的损失");
        // The built-in text is set first and only replaced when message is non-empty, so a null or
        // "" message both show the default description.
        if (!TextUtils.isEmpty(message)) contentView.contentView.setText(message);

        contentView.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCallback(DeviceDialog.this) != null) {
                    getCallback(DeviceDialog.this).onAgree(v);
                    // Dismissal follows the callback, so the callback runs while the dialog is
                    // still showing.
                    DeviceDialog.this.dismiss();
                }
            }
        });
        contentView.spareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCallback(DeviceDialog.this) != null) {
                    getCallback(DeviceDialog.this).onDecline(v);
                    DeviceDialog.this.dismiss();
                }
            }
        });

        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    public static PermissionCallback getCallback(DeviceDialog dialog) {
        return dialog.callback;
    }

}

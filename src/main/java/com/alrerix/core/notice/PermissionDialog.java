/*
 * Shows a dialog that explains a device permission and closes only through its confirm button.
 * Both constructors store the activity and listener, and the second also stores a custom message.
 * onCreate builds a PermissionView and sets a default explanation, which is replaced when the
 * message is non-empty. It then wires the button to call the listener and dismiss.
 */
package com.alrerix.core.notice;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

public class PermissionDialog extends Dialog {
    public final Activity activity;
    public PermissionView view;
    public ConfirmListener notice;
    public String message;

    public abstract static class ConfirmListener {
        public abstract void onConfirm(View view);
    }

    public PermissionDialog(Activity context, ConfirmListener notice) {
        super(context, android.R.style.Theme_Material_Dialog_NoActionBar);
        this.activity = context;
        this.notice = notice;
        // Back presses and outside touches are both turned off, so the dialog does not close
        // without the button.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public PermissionDialog(Activity context, String message, ConfirmListener notice) {
        super(context, android.R.style.Theme_Material_Dialog_NoActionBar);
        this.activity = context;
        this.notice = notice;
        this.message = message;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window background is cleared to transparent, so only the content view draws a
        // background.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        view = new PermissionView(activity.getApplicationContext());
        setContentView(view);
        view.contentText.setText("设备权限，用于收集当前设备号等数据，提高您的账号安全，防止账号被恶意篡改盗号，以避免给您造成不必要的损失");
        // A null or empty message keeps the default explanation set just above.
        if (!TextUtils.isEmpty(message)) {
            view.contentText.setText(message);
        }
        view.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the click does nothing and the dialog stays open, because
                // dismiss is reached only inside this check.
                if (notice != null) {
                    notice.onConfirm(v);
                    dismiss();
                }
            }
        });
        // The window type is set to TYPE_APPLICATION once the content is in place.
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }
}

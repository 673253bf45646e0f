/*
 * Shows the auto-login card in a dialog that cannot be cancelled by back or by an outside touch,
 * then ends in one of two ways. After two seconds, a scheduled task dismisses it and calls
 * onPositive. Pressing the switch button instead dismisses it, calls onNegative, stops the timer
 * and clears the current user in SdkController.
 */
package com.alrerix.package_.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alrerix.clogic.out.ICallback;
import com.alrerix.package_.util.SdkController;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 自动登录对话框
 */
public class LoginDialog extends Dialog {

    public ICallback<Void> callback;
    public String loginName;
    public ScheduledExecutorService timeoutExecutor;

    public LoginDialog(Context context, String name, ICallback<Void> callback) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.loginName = name;
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置对话框窗口背景透明
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        AutoLoginView autoLoginView = new AutoLoginView(getContext());
        setContentView(autoLoginView);
        autoLoginView.setLoginName(loginName);

        autoLoginView.switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 切换账号
                dismiss();
                if (callback != null)
                    callback.onNegative(null);
                // Shutting the executor down now keeps the pending two-second task from starting,
                // so onPositive does not follow.
                timeoutExecutor.shutdownNow();
                SdkController.getInstance().setCurrentUser(null);
            }
        });

        //开启定时任务 指定时间后自动关闭对话框
        timeoutExecutor = Executors.newScheduledThreadPool(1);
        timeoutExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                dismiss();
                if (callback != null)
                    callback.onPositive(null);
                timeoutExecutor.shutdownNow();
            }
        }, 2, TimeUnit.SECONDS);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}

/*
 * Shows the privacy-guide consent dialog built from PrivacyContentView and reports agree or
 * decline through a ConsentCallback. The body text comes from the "SWChannelInfoStr" meta-data
 * when present, otherwise from a built-in notice. The two bracketed document titles are handed to
 * SpanUtil as clickable spans. Tapping one reads an address from meta-data, falling back to a
 * built-in one, and opens it in a WebDialog shown above this dialog.
 */
package com.alrerix.package_.dialog3;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.alrerix.package_.util.MetaDataReader;
import com.alrerix.package_.util.SpanUtil;

/**
 * 隐私协议
 */
public class PrivacyDialog extends Dialog {

    public final Activity activity;
    public ConsentCallback callback;

    /**
     * Unlike DeviceDialog's callback, both methods are abstract, so every caller must handle
     * decline explicitly.
     */
    public abstract static class ConsentCallback {
        public abstract void onAgree(View v);

        public abstract void onDecline(View v);

    }

    public PrivacyDialog(Activity a, ConsentCallback callback) {
        super(a,Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        activity = a;
        this.callback = callback;
        // The back key can close this dialog, and that path calls neither onAgree nor onDecline.
        // Outside touches still cannot close it.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 設置背景色透明
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        PrivacyContentView rootView = new PrivacyContentView(activity.getApplicationContext());
        setContentView(rootView);
        // A null or empty value keeps the built-in notice below.
        String SDKChannelInfoStr = MetaDataReader.readMetaData(getContext(), "SWChannelInfoStr");
        if (!TextUtils.isEmpty(SDKChannelInfoStr)){
            rootView.contentView.setText(SDKChannelInfoStr);
        } else {
            rootView.contentView.setText("请您在使用本游戏前充分阅读 《注册协议》 《隐私政策》 各条款，了解我们对您的个人信息的处理规则及申请权限的目的。点击“同意”按钮代表您已同意前述协议及本指引。\n" +
                    "在您使用游戏服务的过程中，我们可能会申请【存储(相册)权限用于缓存相关文件。手机(访问设备状态信息)权限用于优化分析归类用户来源】为您实现相关功能。\n" +
                    "上述权限均不会默认或强制开启收集信息。");
        }

        rootView.agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click with a null callback does nothing and leaves the dialog open.
                if (getCallback(PrivacyDialog.this) != null) {
                    getCallback(PrivacyDialog.this).onAgree(v);
                    PrivacyDialog.this.dismiss();
                }
            }
        });
        rootView.declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCallback(PrivacyDialog.this) != null) {
                    getCallback(PrivacyDialog.this).onDecline(v);
                    PrivacyDialog.this.dismiss();
                }
            }
        });

        // Runs after the final text is set. Each title string is paired with the listener that
        // opens its document.
        SpanUtil.getInstance().setClickableSpans(
                rootView.contentView,
                "《注册协议》",
                new SpanUtil.SpanClickListener() {
                    @Override
                    public void onSpanClick(View v) {
                        openUserAgreement(PrivacyDialog.this);
                    }
                },
                "《隐私政策》",
                new SpanUtil.SpanClickListener() {
                    @Override
                    public void onSpanClick(View v) {
                        openPrivacyPolicy(PrivacyDialog.this);
                    }
                }
        );

        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    public static ConsentCallback getCallback(PrivacyDialog dialog) {
        return dialog.callback;
    }

    /**
     * These static helpers let the anonymous span listeners reach the instance methods through the
     * dialog passed in.
     */
    public static void openPrivacyPolicy(PrivacyDialog dialog) {
        dialog.loadPrivacyPolicy();
    }

    public static void openUserAgreement(PrivacyDialog dialog) {
        dialog.loadUserAgreement();
    }

    public final void loadPrivacyPolicy() {
        // Meta-data is read from the activity. A null or empty value falls back to the built-in
        // address.
        String privacyUrl = MetaDataReader.readMetaData(activity, "SW_PrivacyPolicy");
        String url = TextUtils.isEmpty(privacyUrl) ? "https://sdk.vendor.example/PrivacyPolicy.html" : privacyUrl;
        String title = "隐私政策";
        showWebPage(title, url);
    }

    public final void loadUserAgreement() {
        String userAgreement = MetaDataReader.readMetaData(activity,"SW_UserAgreement");
        String url = TextUtils.isEmpty(userAgreement) ? "https://sdk.vendor.example/UserAgreement.html" : userAgreement;
        String title = "注册协议";
        showWebPage(title, url);
    }

    /**
     * Each call builds and shows a new WebDialog over the activity, so repeated taps stack
     * separate dialogs.
     */
    public final void showWebPage(String title, String url) {
        WebDialog dialog = new WebDialog(activity, title, url);
        dialog.show();

    }

}

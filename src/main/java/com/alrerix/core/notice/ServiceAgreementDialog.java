/*
 * Non-cancelable dialog that shows a page from a URL inside an AgreementView, under a given title.
 * The constructor stores the context, title and URL. onCreate builds the view, sets the title and
 * makes the back icon dismiss the dialog. It then configures the WebView and loads the URL.
 */
package com.alrerix.core.notice;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class ServiceAgreementDialog extends Dialog {
    public final Context context;
    public final String title;
    public final String url;

    public ServiceAgreementDialog(Context context, String title, String url) {
        super(context, android.R.style.Theme_Material_Dialog_NoActionBar);
        this.context = context;
        this.title = title;
        this.url = url;
        // With cancel and outside-touch dismissal both off, the back icon is the only control in
        // the view that closes the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        AgreementView view = new AgreementView(context);
        setContentView(view);

        view.titleView.setText(title);
        view.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The settings are applied before loadUrl, so the first page load already uses them.
        configureWebView(view.webView);
        view.webView.loadUrl(url);
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    public final void configureWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        // 启用JavaScript支持
        webSettings.setJavaScriptEnabled(true);
        // 禁用缩放功能
        webSettings.setSupportZoom(false);
        // 设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // DOM storage is turned on so pages that use web storage can run.
        webSettings.setDomStorageEnabled(true);
        // LAYER_TYPE_NONE keeps the WebView from drawing through a separate offscreen layer.
        webView.setLayerType(View.LAYER_TYPE_NONE, null);
        // 设置文本缩放百分比(默认是100)
        webSettings.setTextZoom(50);
    }
}

/*
 * Non-cancellable dialog that shows a title and a web page inside a ProtocolView. onCreate sets
 * the title, wires the close button to dismiss, applies configureWebView and only then loads the
 * URL.
 */
package com.alrerix.package_.params;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alrerix.package_.dialog3.ProtocolView;

/**
 * 打开 WebView 的 Dialog
 */
public class WebDialog extends Dialog {

    public final String title, url;
    public final Context context;

    public WebDialog(Context context, String title, String url) {
        super(context,Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.context = context;
        this.title = title;
        this.url = url;
        // Back and outside touches are disabled, so the close button handler is the only way to
        // dismiss the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

    }

    /**
     * 对 WebView 进行配置
     */
    public final void configureWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        //設置支持縮放
        webSettings.setSupportZoom(false);

        //關閉緩存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //設置 支持 DomStorage 功能
        webSettings.setDomStorageEnabled(true);

        webView.setLayerType(View.LAYER_TYPE_NONE, null);

        // 指定整體頁面的 文字 縮放比例
        webSettings.setTextZoom(50);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 設置背景色透明
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        ProtocolView rootView = new ProtocolView(context);
        setContentView(rootView);

        rootView.titleView.setText(title);
        rootView.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebDialog.this.dismiss();
            }
        });

        // 配置 webView 並加載 url
        WebView webView = rootView.webView;
        // Settings are applied before loadUrl so they take effect for the first load.
        configureWebView(webView);
        webView.loadUrl(url);

        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }
}

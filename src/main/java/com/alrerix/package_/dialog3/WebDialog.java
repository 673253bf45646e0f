/*
 * Shows a titled web page in a dialog that cannot be cancelled, using ProtocolView as its content.
 * The constructor stores the title and URL. onCreate builds the view, wires the close image to
 * dismiss, configures the WebView and then loads the URL.
 */
package com.alrerix.package_.dialog3;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebDialog extends Dialog {

    public final Context context;
    public final String title;
    public final String url;

    public WebDialog(Context context, String title, String url) {
        // Picks the Material dialog theme without an action bar on Lollipop and later, and the
        // older platform dialog theme before that.
        super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.context = context;
        this.title = title;
        this.url = url;
        // Neither Back nor a touch outside closes the dialog; within this class, only the close
        // image calls dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public final void configureWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        webView.setLayerType(View.LAYER_TYPE_NONE, null);
        // Pages render text at half size and load without the cache, with JavaScript and DOM
        // storage enabled.
        settings.setTextZoom(50);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A transparent window background lets the panel's rounded white background set the
        // visible shape.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        ProtocolView view = new ProtocolView(context);
        setContentView(view);
        // Replaces the default title that ProtocolView set.
        view.titleView.setText(title);
        view.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        configureWebView(view.webView);
        view.webView.loadUrl(url);
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }
}

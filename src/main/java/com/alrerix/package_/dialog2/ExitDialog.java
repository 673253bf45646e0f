/*
 * Shows an exit page from a web portal in a WebView and turns the page's answers into Callback
 * calls. When the page can't be used, it falls back to a native two-button prompt. onCreate puts a
 * WebPanelView in the window, and initWebView configures its WebView and loads a URL built from
 * SDK parameters and app metadata. The WebViewClient sends links in the two command schemes to
 * handleUrl, which maps the cancel and exit commands to the callback. Load errors and credential
 * requests call showExitPrompt, which swaps in a native layout whose buttons report through
 * onClick; confirming never dismisses the dialog, cancelling does.
 */
package com.alrerix.package_.dialog2;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alrerix.package_.util.MetaDataReader;
import com.alrerix.package_.util.ResourceUtil;
import com.alrerix.package_.util.SdkController;
import com.alrerix.package_.util.Logger;
import com.alrerix.package_.web.WebPanelView;

public class ExitDialog extends Dialog implements View.OnClickListener {
    public final Context context;
    public final Callback callback;
    public WebView webView;
    public WebPanelView container;
    public TextView confirmButton;
    /**
     * Each error or credential callback below first calls super, whose default cancels the SSL,
     * HTTP auth and client-certificate requests. It then switches to the native prompt.
     */
    public WebViewClient client = new WebViewClient() {
        @SuppressLint("WebViewClientOnReceivedSslError")
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            showExitPrompt();
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
            showExitPrompt();
        }

        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            super.onReceivedClientCertRequest(view, request);
            showExitPrompt();
        }

        @Override
        public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
            super.onReceivedLoginRequest(view, realm, account, args);
            showExitPrompt();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Both branches let the WebView fetch the resource itself, since the base method also
            // returns null.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                return super.shouldInterceptRequest(view, url);
            return null;
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.i("web-test", "onReceivedError: ");
            showExitPrompt();
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            Log.i("web-test", "onReceivedHttpError: ");
            showExitPrompt();
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            Log.i("web-test", "shouldOverrideUrlLoading: " + url);
            // Two command schemes are accepted here; the WebView does not load their links.
            if (url.startsWith("suwanclient:") || url.startsWith("okgameclient:")) {
                handleUrl(url);
                return true;
            }
            webView.loadUrl(url);
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("web-test", "shouldOverrideUrlLoading: " + url);
            if (url.startsWith("suwanclient:") || url.startsWith("okgameclient:")) {
                handleUrl(url);
                return true;
            }
            webView.loadUrl(url);
            return true;
        }
    };

    /**
     * Nothing is built here; the content and the WebView are created in onCreate, on the first
     * show.
     */
    public ExitDialog(Context context, Callback callback) {
        super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        // webView exists only after this line, so initWebView and every client callback depend on
        // onCreate having run.
        container = new WebPanelView(context);
        setContentView(container);
        webView = container.webView;
        initWebView();
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    @Override
    public void onClick(View v) {
        // The confirm button leaves the dialog open, so the callback must dismiss it if that is
        // wanted. Any other view, in practice the cancel button, dismisses before onCancel.
        if (v == confirmButton) {
            if (callback != null) {
                callback.onConfirm(v);
            }
        } else {
            dismiss();
            if (callback != null) {
                callback.onCancel(v);
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setUserAgentString("h5-swgame");
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDatabaseEnabled(true);

        settings.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setDomStorageEnabled(true);

        // Mixed content compatibility is applied only above API 21, not on 21 itself.
        if (Build.VERSION.SDK_INT > 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // With no cache, each open fetches the page anew.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(client);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return false;
            }
        });
        // The parameter JSON goes into the query as returned, with no URL encoding.
        String params = SdkController.getInstance().buildParamsJson();
        String format = "https://h5.sdk-host.example/portal/index.html?type=swExit&rebateOpen=false&param=%s";
        // Only the exact metadata value "true" selects the rebate-on URL. A missing or different
        // value keeps rebateOpen=false.
        boolean rebateOpen = "true".equals(MetaDataReader.readMetaData(context, "SW_Rebate_Open"));
        if (rebateOpen)
            format = "https://h5.sdk-host.example/portal/index.html?type=swExit&rebateOpen=true&param=%s";
        String url = String.format(format, params);
        // When MetaDataReader reports a debug build, the page is loaded from the portal's test
        // path.
        if (MetaDataReader.isDebug(context)) {
            url = url.replace("/portal/", "/portal/test/");
        }
        webView.loadUrl(url);
        Logger.logDebug("open url -> " + url);
    }

    /**
     * Set once the native prompt is built, so when one failed load fires several error callbacks,
     * only the first builds the prompt. Nothing resets it.
     */
    public boolean promptShown = false;

    public final void showExitPrompt() {
        if (promptShown)
            return;
        promptShown = true;
        // 改用原生弹框提示
        setContentView(ResourceUtil.getLayoutId(context, "sw_dialog_custom"));
        confirmButton = findViewById(ResourceUtil.getIdResource(context, "sw_id_dialog_custom_ensure"));
        confirmButton.setText("确 定");
        TextView content = findViewById(ResourceUtil.getIdResource(context, "sw_id_dialog_custom_content"));
        content.setText("是否退出游戏？");
        confirmButton.setOnClickListener(this);
        TextView cancelButton = findViewById(ResourceUtil.getIdResource(context, "sw_id_dialog_custom_cancel"));
        cancelButton.setText("取 消");
        cancelButton.setOnClickListener(this);
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    public final void handleUrl(String url) {
        if (TextUtils.isEmpty(url))
            return;
        // The ':' found is the one after the scheme, since the caller checked the prefix. Example:
        // "suwanclient:exit?x=1" gives "exit". A URL with no '?' does nothing.
        if (url.contains(":") && url.contains("?")) {
            // the method name sits between the scheme's ':' and the '?'
            int fromIndex = url.indexOf(":");
            int endIndex = url.indexOf("?");
            String method = url.substring(fromIndex + 1, endIndex);
            switch (method) {
                // The page's cancel dismisses and reports onCancel with the WebView as the view.
                // Exit reports onConfirm and leaves the dialog open.
                case "cancel":
                    dismiss();
                    if (callback != null)
                        callback.onCancel(webView);
                    break;
                case "exit":
                    if (callback != null)
                        callback.onConfirm(webView);
                    break;
                default:
                    Log.e("调用无效的方法名=", method);
            }
        }
    }

    /**
     * Only onConfirm must be implemented; onCancel does nothing unless overridden. Either method
     * receives a native button or the WebView.
     */
    public static abstract class Callback {
        public abstract void onConfirm(View okView);

        public void onCancel(View cancelView) {

        }
    }
}

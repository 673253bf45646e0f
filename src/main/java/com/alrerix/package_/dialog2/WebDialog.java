/*
 * Loads a notice page into a WebView that fills the screen. onCreate places a WebPanelView, and
 * initWebView configures its WebView and loads a URL built from URL-encoded SDK parameters and app
 * metadata. onStart stretches the window to the display size each time the dialog starts. The
 * WebViewClient routes command links to handleUrl and load failures to finishDialog, which
 * dismisses the dialog and then calls the Callback.
 */
package com.alrerix.package_.dialog2;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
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

import com.alrerix.package_.util.MetaDataReader;
import com.alrerix.package_.util.SdkController;
import com.alrerix.package_.util.Logger;
import com.alrerix.package_.web.WebPanelView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Full-screen dialog showing a notice page. Each failure to load the page, auth request, and the page's
 * noticeEnsure call closes it and reports onConfirm, so failure and success look the same to the
 * caller.
 */
public class WebDialog extends Dialog {
    /**
     * May be null, in which case finishDialog only dismisses.
     */
    public final Callback callback;
    public WebView webView;
    public WebPanelView container;

    /**
     * The SSL, HTTP auth, client-certificate and login callbacks keep the base handling via super,
     * which cancels the first three kinds of request. They then close the dialog.
     */
    public WebViewClient client = new WebViewClient() {
        @SuppressLint("WebViewClientOnReceivedSslError")
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            finishDialog();
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
            finishDialog();
        }

        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            super.onReceivedClientCertRequest(view, request);
            finishDialog();
        }

        @Override
        public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
            super.onReceivedLoginRequest(view, realm, account, args);
            finishDialog();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                return super.shouldInterceptRequest(view, url);
            return null;
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // This variant fires for failed subresources too: only the page itself closes the dialog.
            super.onReceivedError(view, request, error);
            Log.i("web-test", "onReceivedError: ");
            if (request.isForMainFrame()) {
                finishDialog();
            }
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // Fires for any HTTP status of 400 or above, on any resource of the page; only the page
            // itself closes the dialog.
            super.onReceivedHttpError(view, request, errorResponse);
            Log.i("web-test", "onReceivedHttpError: ");
            if (request.isForMainFrame()) {
                finishDialog();
            }
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Command links (the suwanclient scheme) go to handleUrl and are not loaded. Every other
            // URL is loaded in this same WebView.
            String url = request.getUrl().toString();
            Log.i("web-test", "shouldOverrideUrlLoading: " + url);
            if (url.startsWith("suwanclient:")) {
                handleUrl(url);
                return true;
            }
            webView.loadUrl(url);
            return true;
        }

        // Older platform versions call this variant instead of the request variant; it follows the
        // same rule as above.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("web-test", "shouldOverrideUrlLoading: " + url);
            if (url.startsWith("suwanclient:")) {
                handleUrl(url);
                return true;
            }
            webView.loadUrl(url);
            return true;
        }
    };

    /**
     * The context is kept only by Dialog; later code reads it through getContext().
     */
    public WebDialog(Context context, Callback callback) {
        super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        // webView exists only after this line, so initWebView and every client callback depend on
        // onCreate having run.
        container = new WebPanelView(getContext());
        setContentView(container);
        webView = container.webView;
        initWebView();
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    @Override
    public void onStart() {
        super.onStart();
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The transparent background is applied again, and the window takes the full system
        // display size on every start. For example, a 1080 by 2340 pixel display gives a 1080 by
        // 2340 window.
        int height = Resources.getSystem().getDisplayMetrics().heightPixels;
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = width;
        params.height = height;
        getWindow().setAttributes(params);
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

        // Mixed content compatibility is applied only above API 21.
        if (Build.VERSION.SDK_INT > 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // With no cache, each open fetches the notice page anew.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(client);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return false;
            }
        });
        // The JSON goes into the query URL-encoded.
        String params;
        try {
            params = URLEncoder.encode(SdkController.getInstance().buildParamsJson(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        String format;
        // Only the exact metadata value "true" picks the rebate-on URL. A missing or different
        // value gives rebateOpen=false.
        boolean rebateSwitchOpened = "true".equals(MetaDataReader.readMetaData(getContext(), "SW_Rebate_Open"));
        if (rebateSwitchOpened) {
            format = "https://h5.sdk-host.example/portal/index.html?type=notice241206&rebateOpen=true&param=%s";
        } else {
            format = "https://h5.sdk-host.example/portal/index.html?type=notice241206&rebateOpen=false&param=%s";
        }
        String url = String.format(format, params);
        if (MetaDataReader.isDebug(getContext())) {
            // replace rewrites every occurrence of "/portal/"; the encoded parameters hold none.
            url = url.replace("/portal/", "/portal/test/");
        }
        webView.loadUrl(url);
        Logger.logDebug("open url -> " + url);
    }

    public final void handleUrl(String url) {
        if (TextUtils.isEmpty(url))
            return;
        // The ':' found is the one after the scheme. Example: "suwanclient:noticeEnsure?from=page"
        // yields "noticeEnsure" and closes the dialog. A URL without '?' is ignored.
        if (url.contains(":") && url.contains("?")) {
            // the method name sits between the scheme's ':' and the '?'
            int fromIndex = url.indexOf(":");
            int endIndex = url.indexOf("?");
            String method = url.substring(fromIndex + 1, endIndex);
            switch (method) {
                case "noticeEnsure":
                    finishDialog();
                    break;
                default:
                    // Unknown commands are only logged, and the dialog stays open.
                    Log.e("调用无效的方法名=", method);
            }
        }
    }

    public final void finishDialog() {
        // The dismiss runs before onConfirm, so the callback runs after the dialog has already
        // been told to close.
        dismiss();
        if (callback != null) {
            callback.onConfirm();
        }
    }

    /**
     * onConfirm is the only method and takes no arguments. A back press, which Dialog allows by
     * default here, closes the dialog without calling it.
     */
    public static abstract class Callback {
        public abstract void onConfirm();
    }
}

/*
 * Hosts a full-screen WebView that shows one of three web pages (login, user center or pay
 * center), chosen from the static pageType and urlExtras that start() sets before launching. The
 * page talks back by navigating to URLs with the suwanclient: or okgameclient: scheme. The
 * WebViewClient routes those URLs to handleCommand, which splits out a method name and a JSON
 * parameter and dispatches to login, order, clipboard, ad, logout and external-link handlers.
 * Native code talks to the page the other way through sendAdCallback, which injects a javascript:
 * call carrying ad events. Login results are kept by saveAccount as a JSON array in shared
 * preferences, and most finishing commands end through closeActivity's short fade-out.
 */
package com.alrerix.clogic.in.sdknet;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alrerix.cbase.SWOutSdk;
import com.alrerix.clogic.in.helper.plugin.ad.topon.SWTopOnAdImp;
import com.alrerix.clogic.out.AdCallbackAdapter;
import com.alrerix.clogic.out.IAdCallback;
import com.alrerix.clogic.out.ICallback;
import com.alrerix.clogic.out.SWApplication;
import com.alrerix.clogic.out.SWPay;
import com.alrerix.clogic.out.SWUser;
import com.alrerix.ad.AdLoader;
import com.alrerix.ad.AdPlugin;
import com.alrerix.package_.network.RequestManager;
import com.alrerix.netparams.NetParams;
import com.alrerix.order.DbManager;
import com.alrerix.order.PayEntity;
import com.alrerix.package_.entry.OrderReporter;
import com.alrerix.package_.userreport.RegisterReportRequest;
import com.alrerix.package_.util.ActivateLoginFlagUtil;
import com.alrerix.package_.util.Logger;
import com.alrerix.package_.util.MetaDataReader;
import com.alrerix.package_.util.PermissionUtil;
import com.alrerix.package_.util.ResourceUtil;
import com.alrerix.package_.util.SdkController;
import com.alrerix.package_.util.SpPrefs;
import com.alrerix.package_.util.ToastUtil;
import com.alrerix.package_.web.WebPanelView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkNetActivity extends Activity {

    /**
     * Root panel that supplies the WebView; fadeIn and closeActivity animate its alpha.
     */
    public WebPanelView layout;
    /**
     * Taken from layout in onCreate. sendAdCallback checks it for null because ad events can
     * arrive at any time.
     */
    public WebView webView;
    /**
     * Holds the placement id of the last playAd command, or an empty string if that command sent
     * none.
     */
    public String placementId;
    /**
     * Written by start() just before launch and read in setupWebView. The keys LoginUrl,
     * PayCenterUrl and UserCenterUrl replace the built-in base URLs; null means the defaults are
     * used. Being static, it keeps its value from one launch to the next until start() runs again.
     */
    public static Bundle urlExtras;
    /**
     * 打开页面类型
     */
    public static int pageType;

    /**
     * Forwards each ad event to the page. The second argument is "1" for reward, loaded and
     * play-end events and "0" for the rest. onAdFailed drops its error message, so the page only
     * learns that the ad failed.
     */
    public IAdCallback adCallback = new AdCallbackAdapter() {
        @Override
        public void onAdReward(String placementId) {
            sendAdCallback("onAdReward", "1", placementId);
        }

        @Override
        public void onAdLoaded(String placementId) {
            sendAdCallback("onAdLoaded", "1", placementId);
        }

        @Override
        public void onAdPlayStart(String placementId) {
            sendAdCallback("onAdPlayStart", "0", placementId);
        }

        @Override
        public void onAdPlayEnd(String placementId) {
            sendAdCallback("onAdPlayEnd", "1", placementId);
        }

        @Override
        public void onAdClicked(String placementId) {
            sendAdCallback("onAdClicked", "0", placementId);
        }

        @Override
        public void onAdClosed(String placementId) {
            sendAdCallback("onAdClosed", "0", placementId);
        }

        @Override
        public void onAdFailed(String placementId, String errorMsg) {
            sendAdCallback("onAdFailed", "0", placementId);
        }
    };

    /**
     * Builds the JSON payload by string concatenation. For example, type "onAdReward", adDisplay
     * "1" and placement "p1" produce
     * javascript:adCallback({"type":"onAdReward","addisplay":"1","placementId":"p1"}), so the page
     * must define a global adCallback function.
     */
    public void sendAdCallback(String type, String adDisplay, String placement) {
        if (webView != null) {
            String json = "{\"type\":\"" + type +
                    "\",\"addisplay\":\"" + adDisplay +
                    "\",\"placementId\":\"" + placement + "\"}";
            webView.loadUrl("javascript:adCallback(" + json + ")");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature must be requested before setContentView; requesting it later makes
        // Android throw.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        layout = new WebPanelView(this);
        setContentView(layout);

        // Must be assigned before setupWebView, which configures and loads this.webView.
        this.webView = layout.webView;

        // Besides configuring settings and clients, this also picks and loads the start URL.
        setupWebView();

        // The SW_AD_SDK meta-data value names the ad implementation class. The page gets ad
        // callbacks only when it equals the SWTopOnAdImp class name; with any other value,
        // adCallback is never registered.
        String adCls = MetaDataReader.readMetaData(this, "SW_AD_SDK");
        if(!TextUtils.isEmpty(adCls)){
            if ("com.alrerix.clogic.in.helper.plugin.ad.topon.SWTopOnAdImp".equals(adCls)) {
                // The cast below relies on the meta-data check above, which names that class as
                // the ad implementation.
                AdPlugin adPlugin = AdLoader.loadAd();
                if (adPlugin != null) {
                    ((SWTopOnAdImp) adPlugin).setSdkNetActivityAdCallback(adCallback);
                } else {
                    // With no loaded plugin, the callback is registered on SWOutSdk instead.
                    SWOutSdk.getInstance().setAdCallback(adCallback);
                }
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always consumes the key event. It steps back through WebView history when it can
        // and otherwise does nothing, so Back never closes this screen; the page has to send a
        // close command.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so that permission requests started through PermissionUtil from this
        // activity get their answers.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sets up the WebView, installs both clients, builds the start URL from pageType and
     * urlExtras, rewrites it for debug builds, then loads it. Only the pay-center path fades the
     * panel in.
     */
    public final void setupWebView() {
        WebSettings webSettings = this.webView.getSettings();

        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);

        // Replaces the whole user-agent string rather than appending to it, so the page sees
        // exactly "h5-swgame".
        webSettings.setUserAgentString("h5-swgame");

        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);

        // Lets media start without a user tap, which ad or video content on the page may need.
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);

        webSettings.setJavaScriptEnabled(true);

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setDomStorageEnabled(true);

        // By this check, mixed http content inside https pages is allowed on API 22 and above.
        if (android.os.Build.VERSION.SDK_INT > 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // With LOAD_NO_CACHE every load goes to the network, so page changes show up at once.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        this.webView.setWebViewClient(webViewClient);

        // Returning false from onJsAlert lets WebView show its default alert dialog.
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return false;
            }
        });
        String preUrl;
        // The parameter JSON goes into the URL unencoded for the login and user-center pages; only
        // the pay-center path encodes it below.
        String jsonparam = SdkController.getInstance().buildParamsJson();


        // Chooses the base URL by page type. A custom URL from urlExtras gets "&param=" appended,
        // so it must already carry a query string.
        switch (pageType){
            case 0:
                preUrl = String.format("https://sdk-h5.gzsw168.com/suwan/index.html?type=swLogin&param=%s",jsonparam);
                if(urlExtras!=null){
                    // If the bundle lacks LoginUrl, getString returns null and String.format
                    // writes "null", giving a URL that starts with "null&param=".
                    preUrl = String.format("%s&param=%s",urlExtras.getString("LoginUrl"),jsonparam);
                }
                break;
            case 1:
                preUrl = buildUserCenterUrl(jsonparam);
                break;
            default:
                // Hides the panel before the pay-center page loads; fadeIn brings it back to full
                // opacity.
                layout.setAlpha(0);
                preUrl = String.format("https://sdk-h5.gzsw168.com/suwan/index.html?type=swPayCenter&param=%s",jsonparam);
                if(urlExtras!=null){
                    preUrl = String.format("%s&param=%s",urlExtras.getString("PayCenterUrl"),jsonparam);
                }
                break;
        }

        // Debug builds point at the test tree. For example, .../suwan/index.html becomes
        // .../suwan/test/index.html. A custom URL without "/suwan/" stays unchanged.
        if(MetaDataReader.isDebug(this)){
            preUrl = preUrl.replace("/suwan/","/suwan/test/");
        }

        String url = preUrl;
        // The pay center rebuilds its URL from scratch with a URL-encoded parameter and discards
        // preUrl. For example, {"a":1} becomes %7B%22a%22%3A1%7D.
        if(pageType == 2) {
            // 支付中心的参数先做 URL 编码
            try {
                String paramData = URLEncoder.encode(jsonparam,"UTF-8");

                url = String.format("https://sdk-h5.gzsw168.com/suwan/index.html?type=swPayCenter&param=%s",paramData);
                if(urlExtras!=null){
                    url = String.format("%s&param=%s",urlExtras.getString("PayCenterUrl"),paramData);
                }

                if(MetaDataReader.isDebug(this)){
                    url = url.replace("/suwan/","/suwan/test/");
                }
                // processUrl returns its input, so the URL built above is loaded as it is.
                url = processUrl(url);

                // 加载 Url Path
                webView.loadUrl(url);
                Logger.logDebug("open url -> " + url);
                fadeIn();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                url = String.format("https://sdk-h5.gzsw168.com/suwan/index.html?type=swPayCenter&param=%s",jsonparam);
                if(urlExtras!=null){
                    url = String.format("%s&param=%s",urlExtras.getString("PayCenterUrl"),jsonparam);
                }

                if(MetaDataReader.isDebug(this)){
                    url = url.replace("/suwan/","/suwan/test/");
                }
                url = processUrl(url);

                // 加载 Url Path
                webView.loadUrl(url);
                Logger.logDebug("open url -> " + url);
                fadeIn();
            }
        } else {
            // Login and user-center pages load without the fade, so the panel keeps its normal
            // opacity.
            url = processUrl(url);

            // 加载 Url Path
            webView.loadUrl(url);
            Logger.logDebug("open url -> " + url);
        }
    }

    /**
     * Picks the user-center URL in three steps, each overriding the last: the built-in default,
     * then UserCenterUrl from urlExtras, then a URL from the channel info. With no role,
     * normalCenterUrl is used. With a role, centerUrl is used when the float window is shown and
     * normalCenterUrl otherwise. A channel URL counts only if it is non-empty and starts with
     * "http".
     */
    public final String buildUserCenterUrl(String jsonparam) {
        String preUrl = String.format("https://sdk-h5.gzsw168.com/suwan/index.html?type=swUserCenter&param=%s",jsonparam);

        if(urlExtras!=null){
            preUrl = String.format("%s&param=%s",urlExtras.getString("UserCenterUrl"),jsonparam);
        }
        // With no channel info, the default or urlExtras URL is returned as it is.
        NetParams channelInfo = SdkController.getInstance().getChannelInfo();
        if (channelInfo != null) {
            Logger.logDebug("netParamsReturnData != null");
            Logger.logDebug("netParamsReturnData = " + channelInfo.toString());
            if (SdkController.getInstance().getRoleEntity() == null) {
                Logger.logDebug("RuntimeCacheHelper.getInstance().getLoginRoleInfo() == null");
                // startsWith("http") accepts both http and https URLs.
                if (!TextUtils.isEmpty(channelInfo.getNormalCenterUrl()) && channelInfo.getNormalCenterUrl().startsWith("http")) {
                    preUrl = String.format("%s&param=%s", channelInfo.getNormalCenterUrl(), jsonparam);
                }
            } else {
                Logger.logDebug("RuntimeCacheHelper.getInstance().getLoginRoleInfo() != null");
                Logger.logDebug("RuntimeCacheHelper.getInstance().isRebateStatus() = " + SdkController.getInstance().isPtbRebate());
                if (SdkController.getInstance().isShowFloatWindow()) {
                    if (!TextUtils.isEmpty(channelInfo.getCenterUrl()) && channelInfo.getCenterUrl().startsWith("http")) {
                        preUrl = String.format("%s&param=%s", channelInfo.getCenterUrl(), jsonparam);
                    }
                } else {
                    if (!TextUtils.isEmpty(channelInfo.getNormalCenterUrl()) && channelInfo.getNormalCenterUrl().startsWith("http")) {
                        preUrl = String.format("%s&param=%s", channelInfo.getNormalCenterUrl(), jsonparam);
                    }
                }
            }
        }
        return preUrl;
    }

    /**
     * Animates alpha from 0 to 1 over 800 ms. It is paired with setAlpha(0) in the pay-center
     * branch of setupWebView.
     */
    public final void fadeIn(){
        ObjectAnimator oa = ObjectAnimator.ofFloat(layout, "alpha", 0f, 1f);
        oa.setDuration(800);
        oa.start();
    }
    /**
     * Returns the URL unchanged; every load path in setupWebView passes through it.
     */
    public final String processUrl(String url){
        return url;
    }

    /**
     * Field initializers run before onCreate, so this client already exists when setupWebView
     * installs it.
     */
    public WebViewClient webViewClient = new WebViewClient() {

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Both branches leave the resource to WebView's normal loading; nothing is
            // intercepted.
            if (Build.VERSION.SDK_INT < 21) {
                return super.shouldInterceptRequest(view, url);
            }
            return null;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            Log.i("xqx-test", "shouldOverrideUrlLoading: " + url);
            // URLs with these payment-app prefixes are handed to the system with ACTION_VIEW so
            // that an installed app can open them; returning true keeps WebView from loading them
            // itself.
            if (url.startsWith("alipays:")||url.startsWith("alipay")) {
                try {
                    SdkNetActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("xqx-test", "调起支付宝: ");
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(SdkNetActivity.this, "请下载支付宝");
                }
                return true;
            }
            // Same hand-off for the second payment-app prefix. Any URL starting with "weixin"
            // matches, with or without the colon.
            if (url.startsWith("weixin:")||url.startsWith("weixin")) {
                try {
                    SdkNetActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("xqx-test", "调起微信: ");
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }
                    });
                } catch (Exception e) {
                    ToastUtil.showToast(SdkNetActivity.this, "请下载微信");
                }

                return true;
            }

            // Command-scheme URLs go to handleCommand. Any other URL is loaded again into this
            // same WebView, so links never open an external browser from here.
            if (url.startsWith("suwanclient:") || url.startsWith("okgameclient:")) {
                handleCommand(url);
                return true;
            } else {
                webView.loadUrl(url);
            }
            return true;
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("xqx-test", "shouldOverrideUrlLoading: " + url);
            if (url.startsWith("suwanclient:") || url.startsWith("okgameclient:")) {
                handleCommand(url);
                return true;
            } else {
                webView.loadUrl(url);
            }
            return true;
        }
    };

    public final String decodeParam(String str){
        try {

            //如果包含\"url\":说明不用转
            if(str.contains("\"url\":")){
                return str;
            }
            // Reached only when the text does not already contain a literal "url": key. For
            // example, %7B%22content%22%3A%22abc%22%7D decodes to {"content":"abc"}. URLDecoder
            // also turns '+' into a space.
            str = URLDecoder.decode(str, "utf-8");
        } catch (UnsupportedEncodingException e) {
            Log.e("中文乱码转换失败", e.getMessage());
        }
        return str;
    }
    /**
     * Returns its input, so callers that use it parse the parameter exactly as it appeared in the
     * URL, with no URL-decoding.
     */
    public final String unwrapParam(String str){
        return str;
    }


    /**
     * Parses a command URL of the form scheme:method?param. For example,
     * suwanclient:copyClick?{"content":"x"} gives method copyClick and param {"content":"x"}.
     * Empty URLs and URLs without both ':' and '?' are ignored.
     */
    public final void handleCommand(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (url.contains(":") && url.contains("?")) {

            // The method is the text between the first ':' and the first '?'. The param is
            // everything after that first '?', so a '?' inside the JSON stays part of the param.
            String method = url.substring(url.indexOf(":") + 1, url.indexOf("?"));
            String param = url.substring(url.indexOf("?") + 1);

            switch (method) {
                // openUrl parses the param without URL-decoding and opens the "url" field with
                // ACTION_VIEW. When no app can handle it, a toast appears only for alipays: links;
                // other failures are silent.
                case "openUrl"://打开外部
                    String jsonParam = unwrapParam(param);
                    Log.i("xqx-test", "parseMethodForUrl: openUrl = "+jsonParam);
                    try {
                        JSONObject jsonObject = new JSONObject(jsonParam);
                        String urlString = jsonObject.optString("url");
                        // optString returns "" for a missing key, so a missing url stops here
                        // without starting anything.
                        if (TextUtils.isEmpty(urlString)) {
                            Log.i("xqx-test", "parseMethodForUrl: openUrl的url没有值");
                            return;
                        }
                        Logger.logDebug(urlString);
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlString)));
                        }catch (ActivityNotFoundException e){
                            if (urlString.startsWith("alipays:")) {
                                ToastUtil.showToast(SdkNetActivity.this, "请检查设备是否安装了支付宝应用");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case "openUrlWithType"://打开外部
                    // openUrlWithType keeps the raw param and decodes a copy. If the decoded JSON
                    // has parse equal to "noParse", it reparses from the raw, undecoded text.
                    String rawParam = param;
                    param = decodeParam(param);
                    Log.i("xqx-test", "parseMethodForUrl: openUrlWithType = "+param);
                    try {
                        JSONObject jsonObject = new JSONObject(param);
                        if("noParse".equals(jsonObject.optString("parse"))){
                            jsonParam = unwrapParam(rawParam);
                            jsonObject = new JSONObject(jsonParam);
                        }
                        String urlString = jsonObject.optString("url");
                        if (TextUtils.isEmpty(urlString)) {
                            Log.i("xqx-test", "parseMethodForUrl: openUrl的url没有值");
                            return;
                        }
                        // type "wenjuan" sets a per-user flag under the key userId +
                        // "_questionnaireCache" before the URL is opened.
                        if ("wenjuan".equals(jsonObject.optString("type"))) {
                            SpPrefs.putBoolean(SdkNetActivity.this, SpPrefs.getUserId(this) + "_questionnaireCache", true);
                        }
                        Logger.logDebug(urlString);
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // Both branches start ACTION_VIEW with the URL as data. A missing
                            // handler is swallowed with no message.
                            if("true".equals(jsonObject.optString("setData"))){
                                intent.setData(Uri.parse(urlString));
                                startActivity(intent);
                            }else {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlString)));
                            }
                        }catch (ActivityNotFoundException e){

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // copyClick decodes the param, copies "content" to the clipboard and shows
                // "toastMsg". Missing fields come through as empty strings.
                case "copyClick"://复制
                    String copyStr = decodeParam(param);
                    Log.i("xqx-test", "parseMethodForUrl: copyClick = "+copyStr);
                    try {
                        JSONObject jsonObject = new JSONObject(copyStr);
                        String content = jsonObject.optString("content");
                        String toastMsg = jsonObject.optString("toastMsg");
                        copyToClipboard(content,toastMsg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // openQQ decodes the param and opens "qqUrl". The break inside the try leaves the
                // whole switch when the field is empty.
                case "openQQ"://打开qq
                        String rawQqParam = param;
                        param = decodeParam(param);
                    Log.i("xqx-test", "parseMethodForUrl: openQQ = "+rawQqParam);
                    try {
                            JSONObject jsonObject = new JSONObject(param);
                            String qqurl = jsonObject.optString("qqUrl");
                            if(TextUtils.isEmpty(qqurl)) break;
                            try{
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(qqurl));
                                startActivity(intent);
                            }catch (ActivityNotFoundException e){
                                // The install hint shows only when the link contains "mqqwpa";
                                // other failures stay silent.
                                if(qqurl.contains("mqqwpa"))
                                    ToastUtil.showToast(this, "请检查设备是否安装了手机QQ");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    break;
                // qiyuUrl parses the param undecoded and opens the "qiyuUrl" field with
                // ACTION_VIEW.
                case "qiyuUrl":{//打开七鱼
                        String rawQiyuParam = param;
                        param = unwrapParam(param);
                    Log.i("xqx-test", "parseMethodForUrl: qiyuUrl = "+rawQiyuParam);
                    try {
                            JSONObject jsonObject = new JSONObject(param);
                            String qiyuUrl = jsonObject.optString("qiyuUrl");
                            if(TextUtils.isEmpty(qiyuUrl)) break;
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qiyuUrl)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // order requires cno, price and payType; getString throws when any of them is
                // missing, and then nothing is reported or stored. It reports the order first,
                // then stores it locally.
                case "order"://
                    param = decodeParam(param);
                    Log.i("xqx-test", "parseMethodForUrl: order = "+param);
                    try {
                        JSONObject jsonObject = new JSONObject(param);
                        String cno = jsonObject.getString("cno");
                        String price = jsonObject.getString("price");
                        String payType = jsonObject.getString("payType");
                        // Drops the fraction from the price: "6.00" becomes "6" and "12.5" becomes
                        // "12".
                        if (price.contains(".")) {
                            price = price.substring(0, price.indexOf("."));
                        }
                        // 下单后上报订单
                        SWPay payOrder = SdkController.getInstance().getPayOrder() ;
                        // Sets the payment channel on the pending order when there is one. The
                        // report below runs even when payOrder is null.
                        if(payOrder != null){
                            payOrder.setChannel(payType);
                        }
                        OrderReporter.getInstance().report(SdkNetActivity.this, payOrder,cno,price,"");
                        // 订单记录写入本地数据库
                        PayEntity entity = new PayEntity();
                        SWUser user = SdkController.getInstance().getCurrentUser();
                        // The local record is written only while a user is logged in. The entity
                        // fields are filled inside this check, so nothing is inserted otherwise.
                        if(user != null){
                            entity.setUserId(user.getUserId());
                            entity.setOrderId(cno);
                            entity.setPrice(price);
                            entity.setPayType(payType);
                            DbManager.getInstance().getPayDao().insert(entity);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Passes the full URL and the index of its first '?'; handleNewAccountLogin takes
                // the param from there.
                case "isNewAccountLogin":
                    handleNewAccountLogin(url, url.indexOf("?"));
                    break;
                // Marks the QQ-group prompt as used for this user, then opens customer service.
                case "joinQQGroup":
                    SpPrefs.putBoolean(SdkNetActivity.this, SpPrefs.getUserId(this) + "_qqGroupKeyCache", true);
                    SWApplication.sdkDispatcher.openCustomerServiceOnUi(this);
                    break;
                // closePayCenter reports an order number to the report callback and closes in both
                // branches.
                case "closePayCenter":
                    param = decodeParam(param);
                    Log.i("xqx-test", "parseMethodForUrl: closePayCenter = "+param);
                    try {
                        JSONObject jsonObject = new JSONObject(param);
                        String goPaySuccess = jsonObject.optString("goPaySuccess");
                        // With no goPaySuccess, cno comes from optString and may be empty; the
                        // callback receives whatever was sent.
                        if(TextUtils.isEmpty(goPaySuccess)) {
                            // 未支付关闭：有订单号则查询订单，没有则告知游戏
                            SdkController.getInstance().getReportCallback().onSuccess(jsonObject.optString("cno"));
                            closeActivity();
                        } else {
                            // On success, cno is required; getString throws when it is absent, and
                            // then the activity stays open.
                            String cno = jsonObject.getString("cno");
                            SdkController.getInstance().getReportCallback().onSuccess(cno);
                            closeActivity();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Accepted as a command but does nothing.
                case "sdkFinish":
                    break;
                // registerLoginCallback turns the login JSON into an SWUser, saves the account,
                // notifies the login listener and closes. An empty param shows a toast and returns
                // with the screen still open.
                case "registerLoginCallback": {
                    if(TextUtils.isEmpty(param)) {
                        ToastUtil.showToast(this,"登录信息没有返回");
                        return;
                    }
                    param = decodeParam(param);
                    Log.i("xqx-test", "parseMethodForUrl: loginCallback");

                    try {
                        // adult and age default to 0 and time to "0"; other missing fields become
                        // empty strings.
                        SWUser userInfo = new SWUser();
                        JSONObject obj = new JSONObject(param);

                        userInfo.setAdult(obj.optInt("adult",0));
                        userInfo.setAge(obj.optInt("age", 0));
                        userInfo.setUserId(obj.optString("rid"));
                        String username = obj.optString("username");
                        userInfo.setUserName(username);
                        String token = obj.optString("token");
                        userInfo.setToken(token);
                        userInfo.setTime(obj.optString("time", "0"));
                        userInfo.setIsNew(obj.optString("isnew"));
                        userInfo.setSign(obj.optString("vsign"));

                        String loginType = obj.optString("loginType","0");
                        String password = obj.optString("password");
                        // For loginType "2" the stored credential is the phone code; for any other
                        // type it is the password.
                        saveAccount(username,token,loginType,"2".equals(loginType)?obj.optString("phoneCode"):password);
                        SdkController.getInstance().getLoginListener().onPositive(userInfo);
                            // Closing starts after the listener returns; finish() follows once the
                            // 50 ms fade ends.
                            closeActivity();
                    } catch (JSONException e) {
                        e.printStackTrace();
                            ToastUtil.showToast(SdkNetActivity.this, "登录失败:" + e.getMessage());
                    }
                    break;
                }
                // Same flow as registerLoginCallback, except that it also copies clientstatus into
                // the user.
                case "loginCallback": {
                    if(TextUtils.isEmpty(param)) {
                        ToastUtil.showToast(this,"登录信息没有返回");
                        return;
                    }
                    param = decodeParam(param);
                    Log.i("xqx-test", "parseMethodForUrl: loginCallback");

                    try{
                        SWUser userInfo = new SWUser();
                        JSONObject obj = new JSONObject(param);

                        userInfo.setAdult(obj.optInt("adult",0));
                        userInfo.setAge(obj.optInt("age", 0));
                        userInfo.setUserId(obj.optString("rid"));
                        String username = obj.optString("username");
                        userInfo.setUserName(username);
                        String token = obj.optString("token");
                        userInfo.setToken(token);
                        userInfo.setTime(obj.optString("time", "0"));
                        userInfo.setIsNew(obj.optString("isnew"));
                        userInfo.setClientstatus(obj.optString("clientstatus"));
                        userInfo.setSign(obj.optString("vsign"));

                        String loginType = obj.optString("loginType","0");
                        String password = obj.optString("password");
                        saveAccount(username,token,loginType,"2".equals(loginType)?obj.optString("phoneCode"):password);
                        SdkController.getInstance().getLoginListener().onPositive(userInfo);
                        closeActivity();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(SdkNetActivity.this, "登录失败:" + e.getMessage());
                    }
                    break;
                }
                // playAd reads placementId from the undecoded JSON and asks SWOutSdk to play it.
                // Results come back through adCallback when onCreate registered it.
                case "playAd"://播放广告
                    String rawAdParam = param;
                    param = unwrapParam(param);
                    Log.i("xqx-test", "parseMethodForUrl: playAd = "+rawAdParam);
                    try {
                        JSONObject jsonObject = new JSONObject(param);
                        // Stored in the field before validation, so an empty id is also kept
                        // there.
                        placementId = jsonObject.optString("placementId");
                        if (TextUtils.isEmpty(placementId)) {
                            Log.i("xqx-test", "parseMethodForUrl: playAd 的 placementId 没有值");
                            ToastUtil.showToast(SdkNetActivity.this,"广告位id没有值，请联系技术确认");
                            return;
                        }
                        SWOutSdk.getInstance().playAd(this,placementId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // logout does nothing when no logout listener is set.
                case "logout"://退出登录
                    ICallback<Void> logoutListener = SdkController.getInstance().getLogoutListener();
                    if(logoutListener != null){
                        // closeActivity only starts the fade, so the listener runs before the
                        // activity actually finishes.
                        closeActivity();
                        logoutListener.onPositive(null);
                    }
                    break;
                // openService has an empty body, so this command has no visible effect.
                case "openService":
                    openService();
                    break;
                case "close":
                    closeActivity();
                    break;
                // Unknown method names are only logged.
                default:
                    Log.e("调用无效的方法名=", method);
                    break;
            }
        }
    }

    public final void openService() {
    }

    /**
     * Sets the static page type and URL overrides, then launches this activity. A launch that
     * skips this method reuses whatever values an earlier call left. The enter animation comes
     * from the "sw_alpha_show_enter" resource, with no exit animation.
     */
    public static void start(Activity activity, int type, Bundle extras) {
        urlExtras = extras;
        pageType = type;
        Intent intent = new Intent(activity, SdkNetActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(ResourceUtil.getAnimatorId(activity, "sw_alpha_show_enter"), 0);
    }

    /**
     * Formats the current local time as "yyyy-MM-dd HH:mm:ss"; saveAccount stores it in each
     * account entry.
     */
    public final String currentTime(){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        return simpleDateFormat.format(date);
    }

    /**
     * 新账号登录：保存账号信息并上报注册
     *
     * @param url
     */
    public final void handleNewAccountLogin(String url,int index) {
        // Takes the param after the '?' whose index the caller passed. It saves the user id and
        // username, sends the register report, sends the new-account report when isnew is "1", and
        // saves the account. It neither closes the screen nor notifies the login listener.
        String param = url.substring(index + 1);
        if (TextUtils.isEmpty(param)) {
            return;
        }
        String decode = decodeParam(param);
        Log.i("xqx-test", "parseMethodForUrl: isNewAccountLogin");
        try {
            JSONObject jsonObject = new JSONObject(decode);
            String rid = jsonObject.optString("rid");
            String username = jsonObject.optString("username");
            String isNew = jsonObject.optString("isnew");

            // Must happen before registerReport, because isReported builds its flag from the saved
            // user id.
            SpPrefs.saveUserId(this, rid);
            SpPrefs.saveUsername(SdkNetActivity.this,username);
            // 上报注册
            registerReport(SdkNetActivity.this);

            // 新账号上报
            if ("1".equalsIgnoreCase(isNew)) {
                // equalsIgnoreCase has no effect on "1", so only the exact value "1" triggers this
                // report.
                OrderReporter.getInstance().reportNewAccount(this);
            }

            String token = jsonObject.optString("token");
            //默认是0
            String loginType = jsonObject.optString("loginType","0");
            // An absent password becomes "". For loginType "2" the phone code is stored instead.
            String password = jsonObject.optString("password","");
            // 保存登录过的账号
            saveAccount(username, token,loginType, "2".equals(loginType)?jsonObject.optString("phoneCode"):password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送注册信息
     *
     * @param activity
     */

    public final void registerReport(Activity activity) {
        // Prefers the application-wide context and falls back to the activity's application
        // context. When both are null, nothing is sent.
        Context context = SWApplication.context;
        if(context==null){
            if(activity==null)
                return;
            context = activity.getApplicationContext();
        }
        final Context appContext = context;
        Logger.logDebug("registerReport is called");
        Log.d("xqx-test", "registerReport is called");

        // Skips the request when this game, channel and user combination was already reported.
        if (isReported(appContext)) {
            Logger.logDebug("this account had registerReport");
            Log.d("xqx-test", "this account had registerReport");
        } else {
            RegisterReportRequest request = new RegisterReportRequest(appContext);
            RequestManager.requestWithLoading(request, new ICallback<String>() {
                @Override
                public void onPositive(String data) {
                    Logger.logDebug("registerReport successfully");
                    Log.d("xqx-test", "registerReport successfully");
                    // The flag is saved only on success, so a failed report is tried again at the
                    // next new-account login.
                    ActivateLoginFlagUtil.saveRegisterReportFlag(appContext);
                }

                @Override
                public void onNegative(Bundle extra) {
                    Logger.logDebug("registerReport failed:" + extra.toString());
                    Log.d("xqx-test", "registerReport failed:" + extra.toString());
                }
            },false);
        }
    }

    /**
     * Returns true only when the saved flag equals gameId + adId + userId run together; for
     * example, "g1", "a2" and "u3" give "g1a2u3". A blank expected flag counts as not reported.
     */
    public final boolean isReported(Context context){
        String savedFlag = ActivateLoginFlagUtil.getRegisterReportFlag(context);
        String uid = SpPrefs.getUserId(context);
        String expectedFlag = String.format("%s%s%s", MetaDataReader.getGameId(context), MetaDataReader.getAdId(context), uid);
        return (!(expectedFlag == null || "".equals(expectedFlag.trim()))) && expectedFlag.equals(savedFlag);
    }

    /**
     * Keeps the JSON array of remembered accounts under "SW_saving_accounts". The entry whose
     * username matches gets autoLogin "true", the new token and time, and the credential under
     * phoneCode for loginType "2" or under password otherwise. Every other entry is set to
     * autoLogin "false".
     */
    public final void saveAccount(String username,String token,String loginType,String password){
        String accounts = SpPrefs.getString(this,"SW_saving_accounts");
        // Absent or empty storage goes to the else branch, which writes a one-element array.
        if(!TextUtils.isEmpty(accounts)){
            try {
                JSONArray accountsArray = new JSONArray(accounts);
                JSONArray toWriteAccountsArray = new JSONArray();
                JSONObject referJsonObject;
                boolean saved = false;
                for(int i=0;i<accountsArray.length();i++){
                    referJsonObject = (JSONObject)accountsArray.get(i);
                    // Matching is exact and case-sensitive; a different case is treated as a new
                    // account.
                    if(referJsonObject.optString("username").equals(username)){
                        saved = true;
                        referJsonObject.put("autoLogin","true");
                        referJsonObject.put("token",token);
                        referJsonObject.put("time",currentTime());
                        if("2".equals(loginType)){
                            referJsonObject.put("phoneCode",password);
                        }else {
                            referJsonObject.put("password", password);
                        }
                    }else{
                        referJsonObject.put("autoLogin","false");
                    }
                    toWriteAccountsArray.put(referJsonObject);
                }

                // A new account is appended at the end. Both password and phoneCode hold the same
                // credential, and JSONObject.quote escapes every value.
                if(!saved){
                    JSONObject jsonObject = new JSONObject(
                            String.format("{\"username\":%s,\"token\":%s,\"autoLogin\":\"true\",\"loginType\":%s,\"time\":%s,\"password\":%s,\"phoneCode\":%s}",
                                    JSONObject.quote(username),JSONObject.quote(token),JSONObject.quote(loginType),JSONObject.quote(currentTime()),JSONObject.quote(password),JSONObject.quote(password))
                    );
                    toWriteAccountsArray.put(jsonObject);
                }
                // Only reached when parsing succeeds; if the stored text is not a valid array, the
                // JSONException skips the write and the old value stays.
                SpPrefs.putString(this,"SW_saving_accounts",toWriteAccountsArray.toString());
                Logger.logDebug("=================================================================");
                Logger.logDebug("saved accounts: " + toWriteAccountsArray.length());
                Logger.logDebug("=================================================================");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            // First saved account: the array is built as text with every value quoted through
            // JSONObject.quote.
            String pattern = String.format("[{\"username\":%s,\"token\":%s,\"autoLogin\":\"true\",\"loginType\":%s,\"time\":%s,\"password\":%s,\"phoneCode\":%s}]",
                    JSONObject.quote(username),JSONObject.quote(token),JSONObject.quote(loginType),JSONObject.quote(currentTime()),JSONObject.quote(password),JSONObject.quote(password));
            SpPrefs.putString(this,"SW_saving_accounts",pattern);
            Logger.logDebug("saved accounts: 1");
        }

    }

    /**
     * Copies the text under the label "text" and then shows the toast message supplied by the
     * page.
     */
    public final void copyToClipboard(String content,String toastMsg){
        ClipboardManager clipboard = (ClipboardManager)
                getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", content);
        clipboard.setPrimaryClip(clip);
        ToastUtil.showToast(this,toastMsg);
    }

    /**
     * Fades the panel from 1 to 0 over 50 ms and finishes in onAnimationEnd, so code that runs
     * after this call still executes before the activity goes away.
     */
    public final void closeActivity(){
        // Clears the privacy-agreed flag in SdkController every time this screen closes.
        SdkController.getInstance().setPrivacyAgreed(false);
        ObjectAnimator oa = ObjectAnimator.ofFloat(layout,"alpha",1f,0f);
        oa.setDuration(50);
        oa.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
            }
        });
        oa.start();
    }
}

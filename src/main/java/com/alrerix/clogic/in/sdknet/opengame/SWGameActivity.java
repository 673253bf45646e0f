/*
 * Shows a full-screen WebView that loads the hosted H5 game page, passing the SDK's base
 * parameters merged with the current user's time, sign and user id and the role held in the static
 * roleEntity, all URL-encoded as one query value. start must store roleEntity before the activity
 * is created, because onCreate calls loadGameUrl, which reads it. Page navigations stay inside the
 * same WebView. URLs with the two client schemes are handed to handleJsCommand instead, and its
 * only known command, "close", finishes the screen and sets the "openStatus" preference to false.
 */
package com.alrerix.clogic.in.sdknet.opengame;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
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

import com.alrerix.clogic.out.SWUser;
import com.alrerix.package_.util.MetaDataReader;
import com.alrerix.package_.util.ResourceUtil;
import com.alrerix.package_.util.SdkController;
import com.alrerix.package_.util.Logger;
import com.alrerix.package_.util.SpPrefs;
import com.alrerix.package_.web.WebPanelView;
import com.alrerix.sdk.entity.SWRoleEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开始游戏webView界面
 */
public class SWGameActivity extends Activity {
    /**
     * Built in onCreate, and webView is taken from it, so both fields are null until onCreate has
     * run.
     */
    public WebPanelView contentLayout;
    public WebView webView;

    public static void start(Activity activity, SWRoleEntity roleEntity) {
        // The role travels in a static field, not in the Intent, so it is shared across the
        // process and is null again after the process is recreated; loadGameUrl's catch handles
        // that null.
        SWGameActivity.roleEntity = roleEntity;
        activity.startActivity(new Intent(activity, SWGameActivity.class));
        activity.overridePendingTransition(ResourceUtil.getAnimatorId(activity, "sw_alpha_show_enter"), 0);
    }

    public static SWRoleEntity roleEntity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Gives the window a transparent background before the page has drawn anything.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        // 手动设置页面全屏,去除顶部状态栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        contentLayout = new WebPanelView(this);
        // The window features above are requested before the content view is set, because Android
        // accepts feature requests only before content is added.
        setContentView(contentLayout);
        webView = contentLayout.webView;
        //加载游戏webView
        loadGameUrl();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through the page history when there is any, but the method returns true in
        // every case, so the back key never closes this screen; the page's close command does.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
        }
        return true;
    }

    /**
     * @d 处理 webview 端调用 android 端的自定义方法：解析 ":" 与 "?" 之间的方法名并执行对应操作，模拟js消息机制
     */
    public final void handleJsCommand(String commandText){
        // Null or empty text is ignored.
        if (TextUtils.isEmpty(commandText))
            return;
        int markStartIndex = commandText.indexOf(":");
        int markEndIndex = commandText.indexOf("?");
        // The command name is the text between the first ':' and the first '?'; for example,
        // "suwanclient:close?a=1" gives indexes 11 and 17, so substring(12, 17) is "close". Text
        // lacking either mark is ignored.
        if (commandText.contains(":") && commandText.contains("?")){
            String commandFunctionName = commandText.substring(markStartIndex + 1, markEndIndex);
            switch (commandFunctionName){
                case "close":
                    finish();
                    // finish() only schedules the close, so this preference write still runs.
                    SpPrefs.putBoolean(this, "openStatus", false);
                    break;
                default:
                    // Unknown names are only logged and nothing else happens.
                    Log.e("调用无效的方法名=",commandFunctionName);
                    break;
            }
        }
    }

    public final void loadGameUrl() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        // This string replaces the whole default user agent, so the page sees only this value.
        webSettings.setUserAgentString("h5-swgame");
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // The check is strictly greater than LOLLIPOP, so API 21 itself keeps the WebView's
            // default mixed-content mode.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);//打开 Mixed Content（Allow HTTP and HTTPS）等级的 WEB 内容。
        }
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // With no cache, each load of the game page is fetched from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The client is an instance field initialised when the activity is constructed, so it
        // already exists here.
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Returning false leaves alert handling to the WebView's default behaviour.
                return false;
            }
        });

        // Base parameters as a JSON string; user and role fields are added to a copy and replace
        // it only if every step succeeds.
        String param = SdkController.getInstance().buildParamsJson();

        // 添加游戏角色信息
        try {
            JSONObject jsonResult = new JSONObject(param);
            // A missing user, or a null roleEntity, throws NullPointerException, which the catch
            // below handles by keeping the base JSON.
            SWUser currentUser = SdkController.getInstance().getCurrentUser();
            String time = currentUser.getTime();
            String vsign = currentUser.getSign();

            Logger.logDebug("研发传的角色信息 = \n" + roleEntity.toString());
            Log.d("xqx-test", "研发传的角色信息 = \n" + roleEntity.toString());

            jsonResult.put("time", time);
            jsonResult.put("vsign", vsign);
            jsonResult.put("userid", currentUser.getUserId());

            // isInvalidValue turns null, empty and the literal text "null" into "", so the page
            // never receives the word "null" for a role field.
            jsonResult.put("serverid", isInvalidValue(roleEntity.getServerId()) ? "" : roleEntity.getServerId());//服务器id
            jsonResult.put("servername", isInvalidValue(roleEntity.getServerName()) ? "" : roleEntity.getServerName());
            jsonResult.put("roleid", isInvalidValue(roleEntity.getRoleId()) ? "" : roleEntity.getRoleId());
            jsonResult.put("rolename", isInvalidValue(roleEntity.getRoleName()) ? "" : roleEntity.getRoleName());
            jsonResult.put("rolelevel", isInvalidValue(roleEntity.getRoleLevel()) ? "" : roleEntity.getRoleLevel());

            param = jsonResult.toString();
            Log.i("xqx-test", "jsonResult: "+jsonResult);
        } catch(JSONException | NullPointerException e) {
            // without a user or a role (none reported yet, or a new process) the page gets the
            // plain parameters
            e.printStackTrace();
        }
        String url;
        try {
            // Encoding keeps the JSON's braces, quotes and '&' inside the single param value;
            // UTF-8 is always supported, so the checked exception is rethrown unchecked.
            url = String.format("https://sdk-h5.example/suwan/index.html?type=opengame&param=%s",
                    URLEncoder.encode(param, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        if (MetaDataReader.isDebug(this)) {
            // With the debug metadata flag, the page is loaded from the test directory under the
            // same host.
            url = url.replace("/suwan/", "/suwan/test/"); //测试环境
        }
        webView.loadUrl(url);
        Logger.logDebug("open url -> "+url);
    }

    /**
     * Returns true for null, empty or the literal "null"; any other text, including whitespace,
     * counts as valid.
     */
    public final boolean isInvalidValue(String value){
        if (value == null)
            return true;
        if (TextUtils.isEmpty(value))
            return true;
        if ("null".equals(value))
            return true;
        return false;
    }

    /**
     * @d 描述：WebView的WebViewClient对象，负责监听网页事件
     */
    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onReceivedHttpAuthRequest(WebView view,
                                              HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 获取html中跳转的URL
            Log.i("xqx-test", "shouldOverrideUrlLoading: " + url);

            // URLs in either client scheme are treated as commands and never loaded; every other
            // URL is loaded again in this WebView. Both paths return true, so the system never
            // opens a URL outside the app.
            if (url.startsWith("suwanclient:") || url.startsWith("okgameclient:")) {
                handleJsCommand(url);
            } else {
                // 所有的网页跳转全部强制使webview内部加载
                webView.loadUrl(url);
                return true;
            }
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view,
                                                WebResourceRequest request) {
            // Overload used on newer platform levels; it applies the same rules as the String
            // version above.
            String url = request.getUrl().toString();
            Log.i("xqx-test", "shouldOverrideUrlLoading: " + url);

            if (url.startsWith("suwanclient:") || url.startsWith("okgameclient:")) {
                handleJsCommand(url);
            } else {
                // 所有的网页跳转全部强制使webview内部加载
                webView.loadUrl(url);// 加载要跳转的URL
                return true;
            }
            return true;
        }

        @Override
        public void onReceivedLoginRequest(WebView view, String realm,
                                           String account, String args) {
            super.onReceivedLoginRequest(view, realm, account, args);
        }

        @Override
        public void onReceivedHttpError(WebView view,
                                        WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // HTTP and load errors are only logged and the page is left as it is.
            Log.i("xqx-test", "onReceivedHttpError: ");
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
                                    WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.i("xqx-test", "onReceivedError: ");

        }

        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            super.onReceivedClientCertRequest(view, request);
        }

        @Override
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view,
                                                          String url) {
            // Both branches let the WebView load normally: the base implementation returns null,
            // and returning null means no interception.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return super.shouldInterceptRequest(view, url);
            } else {
                return null;
            }
        }
    };

}

/*
 * Runs payment in a transparent full-screen activity whose WebView shows the SDK's payment page
 * behind a close button. When the page picks a channel through a "suwanpay:" URL, createOrder asks
 * the server for an order, records its id, sets orderCreated, loads the returned payment URL and
 * saves a local record. Links to external payment apps are passed to the system. Leaving the
 * screen through the close button, the back key or a "suwanpayover:" result reports to the SDK's
 * report callback: onFail if no order exists, otherwise onSuccess with the order id at most once,
 * guarded by successNotified. Each exit then fades out and finishes.
 */
package com.alrerix.clogic.in.task;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alrerix.clogic.out.ICallback;
import com.alrerix.clogic.out.SWApplication;
import com.alrerix.clogic.out.SWPay;
import com.alrerix.clogic.out.SWUser;
import com.alrerix.order.DbManager;
import com.alrerix.order.PayEntity;
import com.alrerix.package_.core.CommonAdApi;
import com.alrerix.package_.network.RequestManager;
import com.alrerix.package_.pay.PayOrderInfo;
import com.alrerix.package_.pay.PayOrderRequest;
import com.alrerix.package_.payment.PaymentCenterView;
import com.alrerix.package_.payment.PaymentOverlayView;
import com.alrerix.package_.util.PermissionUtil;
import com.alrerix.package_.util.ResourceUtil;
import com.alrerix.package_.util.SdkController;
import com.alrerix.package_.util.ToastUtil;
import com.alrerix.sdk.entity.SWError;

/**
 * 支付webView界面
 */
public class SWPxxActivity extends FragmentActivity {

    /**
     * Taken from PaymentCenterView in onCreate and used for both the channel page and the order's
     * payment URL.
     */
    public WebView webView;
    /**
     * 是否已经创建订单
     * 用户点击取消支付，需要该值来判断是否创建订单
     */
    public boolean orderCreated = false;

    /**
     * 订单号
     * 创建订单的时候赋值
     */
    public String orderId;

    /**
     * 是否已经上报过支付结果
     *
     * @see #reportSuccessOnce(String)
     * @see #cancelPayment()
     */
    public boolean successNotified = false;

    public static void start(Activity activity) {
        // No extras are passed; the order to pay is read from SdkController when a channel is
        // picked.
        activity.startActivity(new Intent(activity, SWPxxActivity.class));
        activity.overridePendingTransition(ResourceUtil.getAnimatorId(activity, "sw_alpha_show_enter"), 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // setNavigationBarColor is wrapped so a missing method on the device leaves the bar
        // unchanged instead of crashing.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(Color.TRANSPARENT);
            }
        } catch (NoSuchMethodError e) {
        }

        PaymentOverlayView overlayView = new PaymentOverlayView(this);
        setContentView(overlayView);
        PaymentCenterView paymentCenterView = overlayView.paymentView;
        this.webView = paymentCenterView.webView;

        // The close button and the back key both go through cancelPayment, so either one reports a
        // result.
        paymentCenterView.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelPayment();
            }
        });

        setupWebView(webView);
        webView.loadUrl(SdkController.getInstance().getPageUrl());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 表示按返回键
            // The key event is still passed to the superclass afterwards.
            this.cancelPayment();
        }

        return super.onKeyDown(keyCode, event);
    }

    public final void setupWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); // 允许执行js
        webSettings.setSupportZoom(false); // 不支持缩放
        webSettings.setDomStorageEnabled(true);
        webView.setLayerType(View.LAYER_TYPE_NONE, null);
        webView.setWebViewClient(new PayWebViewClient());
    }

    @Override
    public void onPause() {
        super.onPause();
        CommonAdApi commonAdApi = SWApplication.commonAdApi;
        // Ad lifecycle calls are forwarded only when the application has set commonAdApi; resume
        // also reports app activation.
        if (commonAdApi != null) {
            commonAdApi.onPause(SWPxxActivity.this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        CommonAdApi commonAdApi = SWApplication.commonAdApi;
        if (commonAdApi != null) {
            commonAdApi.onResume(SWPxxActivity.this);
            SWApplication.commonAdApi.activateApp(SWPxxActivity.this);
        }
    }

    /**
     * 关闭充值
     */
    public final void cancelPayment() {
        // 根据是否已创建订单决定回调取消还是上报订单
        if (!orderCreated) {
            // With no order yet, the SDK receives error code 1 with a cancel message.
            SdkController.getInstance().getReportCallback().onFail(new SWError(1, "取消支付"));
            fadeOutAndFinish();
        } else {
            // Once an order exists, closing reports onSuccess with that order id, whatever the
            // page showed.
            reportSuccessOnce(orderId); // 已创建订单时上报订单号
            fadeOutAndFinish();
        }
    }

    /**
     * 关闭时进行动画过度
     */
    public final void fadeOutAndFinish() {
        // A 50 ms fade of the WebView only; finish() runs in onAnimationEnd, so the activity stays
        // alive until the fade ends.
        ObjectAnimator animator = ObjectAnimator.ofFloat(webView, "alpha", 1f, 0f);
        animator.setDuration(50);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
            }
        });
        animator.start();
    }

    public final void openExternalUrl(final String url, final String errorTip) {
        // Any failure to start the view intent, such as no app handling the scheme, shows the
        // given tip instead.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    ToastUtil.showToast(SWPxxActivity.this, errorTip);
                }
            }
        });
    }

    public final void reportSuccessOnce(String orderId) {
        // This guard keeps onSuccess to at most once per screen, even if a "suwanpayover:" result
        // and a close both happen.
        if (successNotified) {
            return;
        }
        SdkController.getInstance().getReportCallback().onSuccess(orderId);
        successNotified = true;
    }

    public final void createOrder(SWPay payOrder) {
        // The request shows a loading indicator; the response body is the JSON of a PayOrderInfo.
        RequestManager.requestWithLoading(new PayOrderRequest(this, payOrder),
                new ICallback<String>() {
                    @Override
                    public void onPositive(String content) {
                        PayOrderInfo payOrderInfo = RequestManager.gson.fromJson(content, PayOrderInfo.class);
                        // Without parsed data orderCreated stays false, so a later close still
                        // reports failure.
                        if (payOrderInfo == null) {
                            ToastUtil.showToast(SWPxxActivity.this, "下单返回数据有误");
                            return;
                        }
                        orderId = payOrderInfo.getCno();
                        // Set before the payment URL loads, so a close from this point on reports
                        // the order id.
                        orderCreated = true;
                        webView.loadUrl(payOrderInfo.getUrl());
                        //支付订单入库
                        PayEntity payEntity = new PayEntity();
                        SWUser currentUser = SdkController.getInstance().getCurrentUser();
                        // The local record is saved only when a user is known; the payment itself
                        // goes ahead either way.
                        if (currentUser != null){
                            payEntity.setUserId(currentUser.getUserId());
                            payEntity.setOrderId(orderId);
                            payEntity.setPrice(payOrderInfo.getPrice());
                            payEntity.setPayType(payOrderInfo.getPayType());
                            DbManager.getInstance().getPayDao().insert(payEntity);
                        }
                    }

                    @Override
                    public void onNegative(Bundle errorInfo) {
                        // A null errorInfo fails silently, with no toast.
                        if (errorInfo != null) {
                            ToastUtil.showToast(SWPxxActivity.this, errorInfo.getString("errorMessage"));
                        }
                    }
                });
    }

    public class PayWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            // Delegates to the String overload so both platform paths share one set of rules.
            return this.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Payment-app schemes open outside the WebView; the prefix check without a colon also
            // catches longer scheme names.
            if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                openExternalUrl(url, "请下载支付宝");
                return true;
            } else if (url.startsWith("weixin:") || url.startsWith("weixin")) {
                openExternalUrl(url, "请下载微信");
                return true;
            }
            // 选择支付渠道后创建订单
            else if (url.startsWith("suwanpay:")) {
                // The channel is the rest of the URL; for example, "suwanpay:abc" gives "abc".
                String channel = url.replace("suwanpay:", "");
                SWPay payOrder = SdkController.getInstance().getPayOrder();
                // The shared order object from SdkController is changed in place before it is
                // sent.
                payOrder.setChannel(channel);
                createOrder(payOrder);
                return true;
            }
            // 充值回调，获取充值结果
            else if (url.startsWith("suwanpayover:")) {
                String result = url.replace("suwanpayover:", "");
                // The result is only logged; success and failure are both reported below through
                // reportSuccessOnce.
                if (result.equals("success")) {
                    Log.i("xqx-test", "shouldOverrideUrlLoading:充值回到成功 ");
                } else {
                    Log.i("xqx-test", "shouldOverrideUrlLoading: 充值失败");

                }
                // 上报H5返回的成功或失败结果
                reportSuccessOnce(orderId);
                fadeOutAndFinish();
                return true;
            }
            // Any other URL loads in this same WebView, and returning true keeps the platform from
            // opening it elsewhere.
            view.loadUrl(url);

            return true;
        }
    }
}

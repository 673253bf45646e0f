/*
 * Plays rewarded video ads through an ad SDK that is reached only by reflection and dynamic
 * proxies. init configures the SDK. playAd checks the requested placement against server-side ad
 * parameters, shows an already loaded ad when one is ready, and otherwise starts a load on the
 * main thread. The ad object, its class and a loading dialog are shared fields. The listener
 * proxy, the 30-second timeout and the failure path clear the ad fields, so the next playAd builds
 * a fresh instance. Each ad event is passed to both adCallback and sdkNetAdCallback, whichever are
 * set.
 */
package com.alrerix.clogic.in.helper.plugin.ad.topon;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alrerix.clogic.out.IAdCallback;
import com.alrerix.ad.AdLoader;
import com.alrerix.ad.AdPlugin;
import com.alrerix.core.adparams.AdParam;
import com.alrerix.package_.network.RequestManager;
import com.alrerix.core.request.TimePointRequest;
import com.alrerix.package_.util.Logger;
import com.alrerix.package_.util.MetaDataReader;
import com.alrerix.package_.util.SdkController;
import com.alrerix.package_.util.SpPrefs;
import com.alrerix.package_.util.ToastUtil;
import com.alrerix.package_.dialog.LoadingDialog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

/**
 * TopOn 激励视频广告实现类
 */
public class SWTopOnAdImp implements AdPlugin {
    public static final String TAG = "SWTopOnAdImp";
    /**
     * Carries only the 30-second load timeout. dismissLoading removes every pending message on
     * this handler, so the timeout is cancelled whenever the dialog is dismissed first.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());//主线程

    /**
     * Set by setAdCallback and may be null; every notification checks it before the call.
     */
    public IAdCallback adCallback;
    /**
     * Set by setSdkNetActivityAdCallback; it gets the same events as adCallback, right after it,
     * and is also null-checked.
     */
    public IAdCallback sdkNetAdCallback;
    /**
     * Null when no ad is loading or loaded; it is cleared together with rewardVideoAdClz, and
     * playAdIfReady needs both to be set.
     */
    public Object rewardVideoAd;
    public Class rewardVideoAdClz;
    public LoadingDialog loadingDialog;
    /**
     * Stays null if reflection fails before the version is read; LOG_TAG then shows "null" for it.
     */
    public String topOnVersion;
    /**
     * Tag for failure reports. init sets it to gameId_adId_topOnVersion=<version>, and each playAd
     * replaces any trailing "_userId=" part with the current user.
     */
    public String LOG_TAG;

    @Override
    public void init(Context context, String appKey, String secret) {
        // Any missing class or method skips the remaining steps, including SDK init and
        // setChannel, and is only printed; LOG_TAG is still built afterwards.
        try {
            Class atsdkCls = Class.forName("com.anythink.core.api.ATSDK");

            Method setDebugLog = atsdkCls.getDeclaredMethod("setNetworkLogDebug", boolean.class);
            // All ATSDK calls here are static, hence the null receiver; network debug logging is
            // switched on unconditionally before init.
            setDebugLog.invoke(null, true);

            Method getSDKVersionName = atsdkCls.getDeclaredMethod("getSDKVersionName");
            topOnVersion = (String) getSDKVersionName.invoke(null);
            Log.i(TAG, "TopOn SDK version: " + topOnVersion);

            Method checkSDKInitStatus = atsdkCls.getDeclaredMethod("integrationChecking", Context.class);
            checkSDKInitStatus.invoke(null, context.getApplicationContext());

            Class deviceInfoCallbackClz = Class.forName("com.anythink.core.api.DeviceInfoCallback");
            // Proxy for DeviceInfoCallback; only a "deviceInfo" call is acted on, by logging its
            // first argument, and every call returns null.
            Object deviceInfoCallback = Proxy.newProxyInstance(context.getClassLoader(), new Class[]{deviceInfoCallbackClz},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) {
                            String methodName = method.getName();
                            if ("deviceInfo".equals(methodName)) {
                                String deviceInfo = (String) args[0];
                                Log.i(TAG, "deviceInfo: " + deviceInfo);
                            }
                            return null;
                        }
                    });
            Method testModeDeviceInfo = atsdkCls.getDeclaredMethod("testModeDeviceInfo", Context.class,
                    deviceInfoCallbackClz);
            // Unlike the surrounding calls, this one gets the context as passed rather than its
            // application context.
            testModeDeviceInfo.invoke(null, context, deviceInfoCallback);

            Method init = atsdkCls.getDeclaredMethod("init", Context.class, String.class, String.class);
            init.invoke(null, context.getApplicationContext(), appKey, secret);

            //设置渠道包
            String channel = MetaDataReader.getAdId(context);
            // The channel is the same MetaDataReader.getAdId value that goes into LOG_TAG.
            Method setChannel = atsdkCls.getDeclaredMethod("setChannel", String.class);
            setChannel.invoke(null, channel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: game "g1", ad id "a1" and version "6.1" give "g1_a1_topOnVersion=6.1".
        LOG_TAG = String.format("%s_%s_topOnVersion=%s", MetaDataReader.getGameId(context), MetaDataReader.getAdId(context), topOnVersion);
    }

    @Override
    public void playAd(Activity activity, String placementId) {
        String userId = SpPrefs.getUserId(activity);
        // Splitting on "_userId=" keeps repeated calls from stacking user ids:
        // "g1_a1_topOnVersion=6.1_userId=u9" with user u10 becomes
        // "g1_a1_topOnVersion=6.1_userId=u10".
        LOG_TAG = String.format("%s_userId=%s", String.valueOf(LOG_TAG).split("_userId=")[0], userId);

        //广告id为空
        if (TextUtils.isEmpty(placementId)) {
            // Every refusal goes through AdLoader.refuse with both callbacks and stops playAd.
            refuse(activity, placementId, "传入的广告位id为空，请确认后再试");
            return;
        }

        // Checks run in order: placement in config, non-empty backend unit id, reward type, ready
        // ad, logged-in user. Only then does a load start.
        List<AdParam> adParams = SdkController.getInstance().getAdParams();
        if (adParams != null && !adParams.isEmpty()) {
            String adUnitId = "";
            String part = "";//广告位是否为奖励
            boolean setConfig = false;
            // Only the first AdParam whose code equals placementId is used; later duplicates are
            // ignored.
            for (AdParam adParam : adParams) {
                //保证广告位id跟后台配置的id一致
                if (placementId.equals(adParam.getCode())) {
                    adUnitId = adParam.getConfig();//后台配置的广告位id
                    part = adParam.getPart();//是否为奖励类型
                    setConfig = true;
                    break;
                }
            }
            if (!setConfig) {
                refuse(activity, placementId, String.format("(%s)该广告位id未配置，请与运营确认该广告位id是否有误!", placementId));
                return;
            }
            if (TextUtils.isEmpty(adUnitId)) {
                refuse(activity, placementId, "后台配置的广告位id为空，请联系运营配置对应广告位id");
                return;
            }
            // part must be exactly "1"; null or any other value is refused.
            if (!"1".equals(part)) {
                refuse(activity, placementId, String.format("(%s)该广告位id配置为非奖励广告，请联系运营确认是否有误!", placementId));
                return;
            }
            // A ready ad is shown before the login check, so an ad that is already loaded plays
            // even without a current user.
            if (playAdIfReady(activity)) {
                return;
            }

            if (SdkController.getInstance().getCurrentUser() == null) {
                refuse(activity, placementId, "请登录后再调用广告播放接口");
                return;
            }
            //加载广告
            loadAd(activity, adUnitId, placementId);
        } else {
            //未获取到广告位id
            refuse(activity, placementId, "广告位id获取失败，请联系运营检查广告配置");
        }
    }

    private void refuse(Activity activity, String placementId, String message) {
        AdLoader.refuse(activity, placementId, message, adCallback, sdkNetAdCallback);
    }

    @Override
    public void setAdCallback(IAdCallback callback) {
        adCallback = callback;
    }

    public void setSdkNetActivityAdCallback(IAdCallback callback) {
        sdkNetAdCallback = callback;
    }

    private void loadAd(Activity activity, String adUnitId, String placementId) {
        String threadName = Thread.currentThread().getName();
        Log.i(TAG, "loadAd: 当前线程： " + threadName);
        // Any thread not named "main" posts toLoadAndPlay to the activity's UI thread, where the
        // dialog is shown and the SDK calls run.
        if ("main".equals(threadName)) {
            toLoadAndPlay(activity, adUnitId, placementId);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    toLoadAndPlay(activity, adUnitId, placementId);
                }
            });
        }

    }

    /**
     * 若广告已加载，则播放
     */
    private boolean playAdIfReady(Activity activity) {
        // Returns true only when both ad fields are set, isAdReady reports true and show is
        // invoked without error. Any reflection exception is swallowed and yields false.
        try {
            //已创建广告实例
            if (rewardVideoAd != null && rewardVideoAdClz != null) {
                Method isAdReady_method = rewardVideoAdClz.getMethod("isAdReady");
                boolean adReady = (boolean) isAdReady_method.invoke(rewardVideoAd);
                if (adReady) {
                    Method show_method = rewardVideoAdClz.getMethod("show", Activity.class);
                    show_method.invoke(rewardVideoAd, activity);
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    //加载并播放广告
    private void toLoadAndPlay(final Activity activity, String adUnitId, final String placementId) {

        // Read once per load; failure reports from the listener and the catch block below use this
        // value.
        String userId = SpPrefs.getUserId(activity.getApplicationContext());
        // A new ad instance is created, listened on and loaded, behind the loading dialog, only
        // when none exists. Both fields are reset together on close, failure and load timeout.
        if (rewardVideoAd == null) {
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.show();
            //初始化播放实例
            try {
                //通过反射创建ATRewardVideoAD对象
                rewardVideoAdClz = Class.forName("com.anythink.rewardvideo.api.ATRewardVideoAd");
                // The SDK object is built with the backend unit id (adUnitId), not the caller's
                // placementId. placementId is only echoed to callbacks and reports.
                Constructor<?> targetConstructor = rewardVideoAdClz.getConstructor(Context.class, String.class);
                rewardVideoAd = targetConstructor.newInstance(activity, adUnitId);

                //通过反射获取ATRewardVideoListener接口信息,并动态代理实现接口，设置广告位加载监听
                Class atRewardVideoListenerCls = Class.forName("com.anythink.rewardvideo.api.ATRewardVideoListener");
                // Events are dispatched by method name; names not listed fall through, and every
                // call returns null.
                Object atRewardVideoListenerObject = Proxy.newProxyInstance(activity.getClassLoader(),
                        new Class[]{atRewardVideoListenerCls}, new InvocationHandler() {
                            //通过动态代理获取ATRewardVideoListener接口中的方法Object proxy接受实现类，Method method表示调用的方法，Object[] args表示方法参数
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                String methodName = method.getName();
                                // videoLoaded tries to show the ad right away, so loading and
                                // playing happen within a single playAd call.
                                if ("onRewardedVideoAdLoaded".equals(methodName)) {
                                    //广告加载完成
                                    videoLoaded(activity, placementId);

                                } else if ("onRewardedVideoAdFailed".equals(methodName)) {
                                    //广告加载失败
                                    Class adErrorCls = Class.forName("com.anythink.core.api.AdError");
                                    // args[0] is the SDK's AdError; its full info, code and
                                    // description are read reflectively, with the code cast to
                                    // String.
                                    Method getFullErrorInfo = adErrorCls.getMethod("getFullErrorInfo");
                                    String errorMsg = (String) getFullErrorInfo.invoke(args[0]);
                                    Method getCode = adErrorCls.getMethod("getCode");
                                    String errorCode = (String) getCode.invoke(args[0]);
                                    Method getDesc = adErrorCls.getMethod("getDesc");
                                    String errorDesc = (String) getDesc.invoke(args[0]);
                                    // Load and play failures share videoFailed and differ only in
                                    // the event name put in the report.
                                    videoFailed(activity, "onRewardedVideoAdFailed", errorCode, errorDesc, errorMsg, placementId, userId);

                                } else if ("onRewardedVideoAdPlayFailed".equals(methodName)) {
                                    //广告播放失败
                                    Class adErrorCls = Class.forName("com.anythink.core.api.AdError");
                                    Method getFullErrorInfo = adErrorCls.getMethod("getFullErrorInfo");
                                    String errorMsg = (String) getFullErrorInfo.invoke(args[0]);
                                    Method getCode = adErrorCls.getMethod("getCode");
                                    String errorCode = (String) getCode.invoke(args[0]);
                                    Method getDesc = adErrorCls.getMethod("getDesc");
                                    String errorDesc = (String) getDesc.invoke(args[0]);
                                    videoFailed(activity, "onRewardedVideoAdPlayFailed", errorCode, errorDesc, errorMsg, placementId, userId);

                                } else if ("onRewardedVideoAdPlayStart".equals(methodName)) {
                                    String msg = "onRewardedVideoAdPlayStart";
                                    Log.e(TAG, msg);
                                    if (adCallback != null) {
                                        // Play start also dismisses the dialog, which cancels the
                                        // 30-second timeout.
                                        adCallback.onAdPlayStart(placementId);
                                    }
                                    if (sdkNetAdCallback != null) {
                                        sdkNetAdCallback.onAdPlayStart(placementId);
                                    }
                                    dismissLoading();

                                } else if ("onRewardedVideoAdPlayEnd".equals(methodName)) {
                                    String msg = "onRewardedVideoAdPlayEnd";
                                    Log.e(TAG, msg);
                                    if (adCallback != null) {
                                        adCallback.onAdPlayEnd(placementId);
                                    }
                                    if (sdkNetAdCallback != null) {
                                        sdkNetAdCallback.onAdPlayEnd(placementId);
                                    }
                                    dismissLoading();

                                } else if ("onRewardedVideoAdClosed".equals(methodName)) {
                                    // Clearing both fields on close makes the next playAd create
                                    // and load a new instance.
                                    rewardVideoAdClz = null;
                                    rewardVideoAd = null;
                                    if (adCallback != null) {
                                        adCallback.onAdClosed(placementId);
                                    }
                                    if (sdkNetAdCallback != null) {
                                        sdkNetAdCallback.onAdClosed(placementId);
                                    }
                                    dismissLoading();

                                } else if ("onRewardedVideoAdPlayClicked".equals(methodName)) {
                                    String msg = "onRewardedVideoAdPlayClicked";
                                    Log.e(TAG, msg);
                                    if (adCallback != null) {
                                        adCallback.onAdClicked(placementId);
                                    }
                                    if (sdkNetAdCallback != null) {
                                        sdkNetAdCallback.onAdClicked(placementId);
                                    }
                                    // dismissLoading is repeated on several events; once the
                                    // dialog is null, later calls do nothing.
                                    dismissLoading();

                                } else if ("onReward".equals(methodName)) {
                                    String msg = "onReward";
                                    Log.e(TAG, msg);
                                    if (adCallback != null) {
                                        adCallback.onAdReward(placementId);
                                    }
                                    if (sdkNetAdCallback != null) {
                                        sdkNetAdCallback.onAdReward(placementId);
                                    }
                                    dismissLoading();
                                }
                                return null;
                            }
                        });

                //通过反射rewardVideoAdClz设置广告生命周期监听
                Method setAdListenerMethod = rewardVideoAdClz.getMethod("setAdListener", atRewardVideoListenerCls);
                // The listener is attached before load so that load results reach the proxy.
                setAdListenerMethod.invoke(rewardVideoAd, atRewardVideoListenerObject);

                //通过反射加载广告
                Method loadMethod = rewardVideoAdClz.getMethod("load");
                loadMethod.invoke(rewardVideoAd);

                //拉取广告如果超过30s则提示超时并关闭加载框
                mainHandler.postDelayed(new Runnable() {
                    // Runs 30000 ms after load unless dismissLoading removed it first. It toasts,
                    // closes the dialog and clears the ad fields so the next playAd starts over.
                    @Override
                    public void run() {
                        ToastUtil.showToast(activity, "广告拉取超时");
                        Logger.logDebug("广告拉取超时");
                        dismissLoading();
                        rewardVideoAdClz = null;
                        rewardVideoAd = null;
                    }
                }, 30000);
            } catch (Exception e) {
                e.printStackTrace();
                // A reflection failure during setup is reported with a null code, so the toast
                // shows "无" and the message is the exception's text.
                videoFailed(activity, "loadAd", null, null, String.valueOf(e), placementId, userId);
            }
        }
    }

    /**
     * Acts only while a dialog exists; besides closing it, it drops all pending mainHandler
     * messages, which is the load timeout.
     */
    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    //视频播放异常时相关数据上报
    private void videoFailed(final Activity activity, String eventMethodName, String errorCode, String errorDesc, String errorMsg, final String placementId, String userId) {
        // Order: notify callbacks, send the report, toast, close the dialog, then clear the ad
        // fields for a fresh load next time.
        String tip = eventMethodName + ":" + errorMsg;
        Log.e(TAG, tip);

        if (adCallback != null) {
            adCallback.onAdFailed(placementId, errorMsg);
        }
        if (sdkNetAdCallback != null) {
            sdkNetAdCallback.onAdFailed(placementId, errorMsg);
        }

        // Example: "onRewardedVideoAdFailed:userId=u9, placementId=p1, fullErrorInfo=<full error
        // info>" is sent under LOG_TAG.
        String logInfo = String.format("%s:userId=%s, placementId=%s, fullErrorInfo=%s", eventMethodName, userId, placementId, errorMsg);
        RequestManager.requestWithLoading(new TimePointRequest(activity, LOG_TAG, logInfo), null, false);

        // A null errorCode is shown as "无", as happens for the setup failure path in
        // toLoadAndPlay.
        ToastUtil.showToast(activity, String.format("暂无合适的广告播放，请联系在线客服或稍后再试（%s）", errorCode == null ? "无" : errorCode));
        dismissLoading();
        rewardVideoAdClz = null;
        rewardVideoAd = null;
    }

    //视频加载完成
    private void videoLoaded(final Activity activity, String placementId) {
        String msg = "onRewardedVideoAdLoaded";
        Log.e(TAG, msg);

        // Load is reported to the callbacks before any show attempt.
        if (adCallback != null) {
            adCallback.onAdLoaded(placementId);
        }
        if (sdkNetAdCallback != null) {
            sdkNetAdCallback.onAdLoaded(placementId);
        }
        // If the ad is not ready yet, one retry is scheduled 2000 ms later on a separate
        // main-looper Handler. Because it is not mainHandler, the dismissLoading below does not
        // cancel it.
        if (playAdIfReady(activity)) {
            return;
        }
        //广告加载后2秒再尝试播放
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean result = playAdIfReady(activity);
                // On a failed retry the fields are cleared so the next playAd loads again; the
                // dialog was already dismissed.
                if (!result) {
                    ToastUtil.showToast(activity, "广告未能成功播放，请重试");
                    rewardVideoAdClz = null;
                    rewardVideoAd = null;
                }
            }
        }, 2000);
        // Runs right after scheduling the retry, so the dialog closes and the 30-second timeout is
        // cancelled before the 2-second retry fires.
        dismissLoading();
    }

    /**
     * Returns only adCallback; sdkNetAdCallback has no getter here.
     */
    public IAdCallback getCurrentAdCallback() {
        return adCallback;
    }
}

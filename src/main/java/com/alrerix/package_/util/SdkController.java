/*
 * Holds SDK-wide state in one lazily created instance: init config, current user and role, the
 * pending pay order, the shared page parameter map and many game-supplied callbacks. After
 * payment, reportCallback receives an order number and schedules a status query for each order
 * stored in the database. Each reply goes to a ReportCallback, which on status 2 schedules ad pay
 * events, deletes the order, hands it to OrderReporter and tells resultCallback. Any other status
 * is retried once five minutes later. buildParamsJson merges this state into paramMap and
 * serialises it, and setCurrentUser(null) resets login-related state. Scheduled work runs on
 * mainHandler, on the main thread.
 */
package com.alrerix.package_.util;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.alrerix.clogic.out.ICallback;
import com.alrerix.clogic.out.SWApplication;
import com.alrerix.clogic.out.SWPay;
import com.alrerix.clogic.out.SWUser;
import com.alrerix.netparams.NetParams;
import com.alrerix.order.DbManager;
import com.alrerix.order.PayEntity;
import com.alrerix.core.adparams.AdParam;
import com.alrerix.package_.misc.LoginEvent;
import com.alrerix.package_.misc.TimerHolder;
import com.alrerix.core.init.InitResponse;
import com.alrerix.core.info.SdkInfo;
import com.alrerix.package_.entry.OrderReporter;
import com.alrerix.package_.network.RequestManager;
import com.alrerix.package_.report.PayReportInfo;
import com.alrerix.package_.report.PayStatusRequest;
import com.alrerix.package_.report.ReportDelayItem;
import com.alrerix.sdk.callback.SWCallback;
import com.alrerix.sdk.entity.SWError;
import com.alrerix.sdk.entity.SWRoleEntity;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkController {
    public boolean adultSet;
    public boolean showFloatWindow;

    /**
     * Handles the pay-status reply for one orderId. isRetry marks the second and final query for
     * that order on the unpaid path.
     */
    public class ReportCallback implements ICallback<String> {
        public final String orderId;
        public final boolean isRetry;

        public ReportCallback(String orderId, boolean isRetry) {
            this.orderId = orderId;
            this.isRetry = isRetry;
        }

        @Override
        public void onPositive(String result) {
            // An unparseable or null result returns at once, leaving the order in the database and
            // scheduling no retry.
            PayReportInfo reportInfo = RequestManager.gson.fromJson(result, PayReportInfo.class);
            if (reportInfo == null) {
                return;
            }
            // Only status 2 is treated as a completed report; every other status goes to the retry
            // branch.
            if (reportInfo.getStatus() == 2) {
                PayEntity entity = DbManager.getInstance().getPayDao().findByOrderId(orderId);
                if (entity != null) { // 已经删除的不重复上报
                    // The report's price is preferred, and the stored entity's price is used only
                    // when the report price is empty.
                    String price = reportInfo.getPrice();
                    // 上报广告
                    List<ReportDelayItem> reportList = reportInfo.getReportList();
                    if (reportList != null && reportList.size() > 0) {
                        for (int i = 0; i < reportList.size(); i++) {
                            ReportDelayItem delayItem = reportList.get(i);
                            if (delayItem != null) {
                                // Each item gets its own delayed task, with the delay given in
                                // seconds: a delay of 5 posts after 5000 ms. Items with equal
                                // delays fire in list order.
                                mainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        String money = delayItem.getMoney();
                                        if ("SWTouTiaoActionSDK".equals(MetaDataReader.getAdSdkName(SWApplication.context))) {
                                            // For this ad SDK only, money is cut at the first dot,
                                            // so "6.00" is sent as "6".
                                            if (money.contains(".")) {
                                                money = money.substring(0, money.indexOf("."));
                                            }
                                        }
                                        if (SWApplication.commonAdApi != null)
                                            SWApplication.commonAdApi.payEvent(money);
                                    }
                                }, delayItem.getDelay() * 1000L);
                            }
                        }
                    }
                    else {
                        Log.i("sw-test", "report is empty");
                        Logger.logDebug("report is empty");
                    }
                    // The order leaves the database before OrderReporter is called, so a later
                    // status reply finds no entity and skips the ad and order reports.
                    deleteOrder(orderId);
                    // This mutates the shared payOrder, whose context and fields are also read by
                    // requestReport and buildParamsJson.
                    payOrder.setChannel(reportInfo.getPayType());
                    String payTime = reportInfo.getPayTime();
                    String priceTemp = TextUtils.isEmpty(price) ? entity.getPrice() : price;
                    OrderReporter.getInstance().report(payOrder.getContext(), payOrder, orderId, priceTemp, payTime);
                }
                // Runs on both branches. When the entity was already gone, findByOrderId returns
                // null and nothing is deleted.
                deleteOrder(orderId);
                // After logout, the game's success callback is suppressed even though the order
                // was processed.
                if (loggedOut) return;
                if (resultCallback != null) resultCallback.onSuccess(null);
            } else {
                //第一次未请求到数据，做五分钟循环请求，第二次实效
                if (!isRetry) {
                    // 300000 ms is five minutes. The rescheduled query carries isRetry true, so
                    // this path sends at most two queries per order.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestReport(orderId, true);
                        }
                    }, 300000L);
                } else {
                    // 第二次没上报成功，就不再上报
                    deleteOrder(orderId);
                }
            }
        }

        @Override
        public void onNegative(Bundle bundle) {
            // A failed request only shows a toast. The order stays in the database and no retry is
            // scheduled here.
            if (payOrder.getContext() != null && bundle != null) {
                ToastUtil.showToast(payOrder.getContext(), bundle.getString("errorMessage"));
            }
        }
    }

    /**
     * Once the pay centre closes with an order number, this schedules a status query for every
     * order still stored in the database.
     */
    public final SWCallback<String> reportCallback = new SWCallback<String>() {
        @Override
        public void onSuccess(String cno) {
            // An empty order number is reported to the game as failure -1, and no stored orders
            // are queried.
            if (TextUtils.isEmpty(cno)) {
                if (resultCallback != null) {
                    SWError error = new SWError(-1, "没有返回订单");
                    resultCallback.onFail(error);
                }
                return;
            }
            // Every stored order is queried, not only the one named by cno, so orders left over
            // from earlier payments are retried too.
            List<PayEntity> list = DbManager.getInstance().getPayDao().findAll();
            if (list != null && list.size() > 0) {
                int delayTime = 0;
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    PayEntity entity = list.get(i);
                    final String orderId = entity.getOrderId();
                    // Queries are staggered, starting at 30000 ms and adding 2000 ms each: three
                    // stored orders are queried at 30 s, 32 s and 34 s.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestReport(orderId, false);
                        }
                    }, delayTime + 30000);
                    delayTime += 2 * 1000;
                }
            }
        }

        @Override
        public void onFail(SWError error) {
            if (resultCallback != null) resultCallback.onFail(error);
        }
    };


    public boolean adult;
    public String hid;
    public Runnable callbackRunnable;
    public List<AdParam> adParams;
    public Runnable cpsAttachBaseContextRunnable;
    public Runnable cpsOnCreateRunnable;
    /**
     * Installed through setSdkConfig, which also fires sdkConfigListener; setCurrentUser reads its
     * timer switch.
     */
    public InitResponse sdkConfig;
    public ICallback<SWUser> loginListener;
    public SWUser currentUser;
    public SWPay payOrder;
    /**
     * Holds at most one pending listener; each set replaces the previous one.
     */
    public View.OnClickListener sdkConfigListener;
    public SWCallback<Void> resultCallback;
    // 当前用户为空（已登出）时为true
    public boolean loggedOut = false;
    public String gameUrl;
    /**
     * Updated through setRoleEntity with postValue, so observers get the new role asynchronously
     * on the main thread.
     */
    public final MutableLiveData<SWRoleEntity> roleLiveData = new MutableLiveData<>();
    /**
     * Shared with setHid, setCurrentUser and buildParamsJson, which all write into it. It persists
     * between calls, so keys are added over time and are not rebuilt from scratch.
     */
    public HashMap<String, String> paramMap;
    public boolean ptbRebate = false;
    public NetParams channelInfo;
    public String pageUrl;
    public ICallback<Void> logoutListener;
    public String extraInfo;
    public String packageName = "";
    public String clipboardText = "";
    public boolean privacyAgreed = false;
    public SWRoleEntity roleEntity;


    /**
     * Bound to the main looper, so every delayed report task and ad pay event runs on the main
     * thread whatever thread schedules it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public NetParams getChannelInfo() {
        return channelInfo;
    }

    public ICallback<SWUser> getLoginListener() {
        // Returns a new do-nothing callback when none is set, so callers can invoke the result
        // without a null check.
        return loginListener != null ? loginListener : new ICallback<SWUser>() {
            @Override
            public void onPositive(SWUser result) {
            }

            @Override
            public void onNegative(Bundle bundle) {
            }
        };
    }

    public SWCallback<String> getReportCallback() {
        return reportCallback;
    }

    public String getPageUrl() {
        Logger.logDebug("getPxxUiUrl: " + pageUrl);
        return pageUrl;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public boolean isPtbRebate() {
        return ptbRebate;
    }

    public SWRoleEntity getRoleEntity() {
        return roleEntity;
    }

    public boolean isPrivacyAgreed() {
        // A revoked privacy state overrides a stored agreement and always yields false.
        if (SWApplication.sdkDispatcher.privacyRevoked) return false;
        return privacyAgreed;
    }

    public String getHid() {
        return hid;
    }

    public SWUser getCurrentUser() {
        return currentUser;
    }

    public static volatile SdkController instance;

    public static SdkController getInstance() {
        // Double-checked locking: the volatile field lets the unsynchronised first check see a
        // fully built instance, and the lock stops two threads from each creating one.
        if (instance == null) {
            synchronized (SdkController.class) {
                if (instance == null) {
                    instance = new SdkController();
                }
            }
        }
        return instance;
    }

    /**
     * Runs the stored runnable on the caller's thread, or does nothing if none is set. The
     * runnable is kept, so later calls run it again.
     */
    public void invokeCallback() {
        Log.i("sw-test", "invokeCallback: ");
        if (callbackRunnable != null) {
            Log.i("sw-test", "invokeCallback: mRunnable.run()");
            callbackRunnable.run();
        }
    }

    public void invokeCpsAttachBaseContextCallback() {
        Log.i("sw-test", "invokeCpsAttachBaseContextCallback: ");
        if (cpsAttachBaseContextRunnable != null) {
            Log.i("sw-test", "invokeCpsAttachBaseContextCallback:mCpsAttachBaseContext.run()");
            cpsAttachBaseContextRunnable.run();
        }
    }

    public void invokeCpsOnCreateCallback() {
        Log.i("sw-test", "invokeCpsOnCreateCallback: ");
        if (cpsOnCreateRunnable != null) {
            Log.i("sw-test", "invokeCpsOnCreateCallback: mCpsOnCreateRunnable.run();");
            cpsOnCreateRunnable.run();
        }
    }

    public boolean isAdultSet() {
        return adultSet;
    }

    public boolean isAdult() {
        return adult;
    }

    public SWPay getPayOrder() {
        return payOrder;
    }

    public boolean isLoggedOut() {
        return loggedOut;
    }

    public ICallback<Void> getLogoutListener() {
        return logoutListener != null ? logoutListener : new ICallback<Void>() {
            @Override
            public void onPositive(Void result) {
            }

            @Override
            public void onNegative(Bundle bundle) {
            }
        };
    }

    public boolean isShowFloatWindow() {
        return showFloatWindow;
    }

    /**
     * hid reaches the page parameters only through this put. buildParamsJson never adds it, so a
     * hid set while paramMap is null is missing from the map until set again.
     */
    public void setHid(String hid) {
        this.hid = hid;
        if (paramMap != null) {
            paramMap.put("hid", hid);
        }
    }

    public InitResponse getSdkConfig() {
        return sdkConfig;
    }

    public void setLogoutListener(ICallback<Void> logoutListener) {
        this.logoutListener = logoutListener;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setCpsOnCreateRunnable(Runnable runnable) {
        this.cpsOnCreateRunnable = runnable;
    }

    /**
     * Any explicit set marks adultSet true. Only setCurrentUser(null) clears it.
     */
    public void setAdult(boolean adult) {
        this.adult = adult;
        adultSet = true;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public void setSdkConfigListener(View.OnClickListener listener) {
        sdkConfigListener = listener;
    }

    public void setClipboardText(String clipboardText) {
        this.clipboardText = clipboardText;
    }

    /**
     * Installing the config fires a pending sdkConfigListener with a null view. ActivateFlagUtil
     * registers one there to defer activation until the config exists.
     */
    public void setSdkConfig(InitResponse sdkConfig) {
        this.sdkConfig = sdkConfig;
        if (this.sdkConfigListener != null) {
            this.sdkConfigListener.onClick(null);
        }
    }

    public void setShowFloatWindow(boolean showFloatWindow) {
        this.showFloatWindow = showFloatWindow;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setLoginListener(ICallback<SWUser> loginListener) {
        this.loginListener = loginListener;
    }

    public void setCpsAttachBaseContextRunnable(Runnable runnable) {
        this.cpsAttachBaseContextRunnable = runnable;
    }

    public void setResultCallback(SWCallback<Void> resultCallback) {
        this.resultCallback = resultCallback;
    }

    /**
     * Reads payOrder's context, so a pay order must be set before any report query runs.
     */
    public final void requestReport(String orderId, boolean isRetry) {
        RequestManager.requestSilently(new PayStatusRequest(payOrder.getContext(), orderId), new ReportCallback(orderId, isRetry));
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Does nothing when no stored entity has this order ID, so repeated deletes are harmless.
     */
    public final void deleteOrder(String order) {
        PayEntity entity = DbManager.getInstance().getPayDao().findByOrderId(order);
        if (entity != null) {
            Log.i("sw-test", "deleteOrderFromDb: " + entity.toString());
            DbManager.getInstance().getPayDao().delete(entity);
        }
    }

    public void setPrivacyAgreed(boolean privacyAgreed) {
        this.privacyAgreed = privacyAgreed;
    }

    public void buildPageUrl(String paramsJsonEncoded) {
        // The parameter string is appended as given after the fixed prefix, so the caller must
        // URL-encode it first.
        pageUrl = String.format("%s%s", "https://api.sdk.example/?", paramsJsonEncoded);
    }

    /**
     * Creates paramMap on first use and then edits it in place. sign and time are removed so a
     * stale signature is not serialised.
     */
    public String buildParamsJson() {
        if (paramMap == null) {
            paramMap = new HashMap<>();
        }
        // 每次都传最新的。
        paramMap.remove("sign");
        paramMap.remove("time");
        if (isPtbRebate()) {
            paramMap.put("ptbRebate", "true");
        }
        else {
            paramMap.put("ptbRebate", "false");
        }

        // The boolean is turned into the string "true" or "false" by concatenation.
        paramMap.put("okNeedShowFetchAndroidIdAndMac", SpPrefs.isNeedShowFetchAndroidIdAndMac(SWApplication.context) + "");

        String companyUrlType = MetaDataReader.readMetaData(SWApplication.context, "SW_CompanyUrlType");
        if (TextUtils.isEmpty(companyUrlType)) {
            // With no SW_CompanyUrlType metadata, the value "6" is sent.
            paramMap.put("companyUrlType", companyUrlType = "6");
        }
        else {
            paramMap.put("companyUrlType", companyUrlType);
        }
        String qyAppKey = MetaDataReader.readMetaData(SWApplication.context, "SW_QY_APPKEY");
        // serviceOn and rebatev2 are only ever added, never removed or set false, so once present
        // they stay in the reused map on later calls.
        if (!TextUtils.isEmpty(qyAppKey)) {
            paramMap.put("serviceOn", "true");
        }
        if ("true".equalsIgnoreCase(MetaDataReader.readMetaData(SWApplication.context, "SW_REBATE_V2"))) {
            paramMap.put("rebatev2", "true");
        }
        String savedUserName = SpPrefs.getUsername(SWApplication.context);
        if (!TextUtils.isEmpty(savedUserName)) {
            paramMap.put("username", savedUserName);
        }
        String savingAccounts = SpPrefs.getString(SWApplication.context, "SW_saving_accounts");
        if (!TextUtils.isEmpty(savingAccounts)) {
            paramMap.put("savingAccounts", savingAccounts);
        }

        Point outSize = new Point();
        ((WindowManager) (SWApplication.context.getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay().getRealSize(outSize);
        int screenHeight = outSize.y;
        int screenWidth = outSize.x;
        paramMap.put("screenHeight", "" + screenHeight);
        paramMap.put("screenWidth", "" + screenWidth);
        if (roleEntity != null) {
            paramMap.put("serverid", roleEntity.getServerId() == null ? "" : roleEntity.getServerId());
            paramMap.put("servername", roleEntity.getServerName() == null ? "" : roleEntity.getServerName());
            paramMap.put("roleid", roleEntity.getRoleId() == null ? "" : roleEntity.getRoleId());
            paramMap.put("rolename", roleEntity.getRoleName() == null ? "" : roleEntity.getRoleName());
            paramMap.put("rolelevel", roleEntity.getRoleLevel() == null ? "" : roleEntity.getRoleLevel());
        }
        // Order entries are written after role entries, so for the shared keys (serverid,
        // servername, roleid, rolename, rolelevel) the pay order's values win when both are set.
        if (payOrder != null) {
            paramMap.put("gamecno", payOrder.getOrderId() == null ? "" : payOrder.getOrderId());
            paramMap.put("productid", payOrder.getProductId() == null ? "" : payOrder.getProductId());
            paramMap.put("extradata", payOrder.getExtraData() == null ? "" : payOrder.getExtraData());
            paramMap.put("productname", payOrder.getProductName() == null ? "" : payOrder.getProductName());
            paramMap.put("serverid", payOrder.getServerId() == null ? "" : payOrder.getServerId());
            paramMap.put("servername", payOrder.getServerName() == null ? "" : payOrder.getServerName());
            paramMap.put("roleid", payOrder.getRoleId() == null ? "" : payOrder.getRoleId());
            paramMap.put("rolename", payOrder.getRoleName() == null ? "" : payOrder.getRoleName());
            paramMap.put("rolelevel", payOrder.getLevel() == null ? "" : payOrder.getLevel());
        }
        // 页面的全屏
        String fullScreenMetaData = MetaDataReader.readMetaData(SWApplication.context, "SW_FULL_SCREEN");
        // Only the exact metadata value "true" enables full screen; anything else, including null,
        // sends "false".
        paramMap.put("fullScreen", "true".equals(fullScreenMetaData) ? fullScreenMetaData : "false");
        paramMap.put("sdkVersion", "v9.0");
        paramMap.put("osPlatform", "android");
        // platform, gameid and adid are filled only when absent or empty, so values supplied
        // earlier through setParamMap are kept.
        if (TextUtils.isEmpty(paramMap.get("platform"))) {
            paramMap.put("platform", MetaDataReader.getPlatform(SWApplication.context));
        }
        if (TextUtils.isEmpty(paramMap.get("gameid"))) {
            paramMap.put("gameid", MetaDataReader.getGameId(SWApplication.context));
        }
        if (TextUtils.isEmpty(paramMap.get("adid"))) {
            paramMap.put("adid", MetaDataReader.getAdId(SWApplication.context));
        }
        paramMap.put("swClipboardText", clipboardText);
        // Every map value is a string, so all fields appear as JSON strings in the output.
        return new JSONObject(paramMap).toString();
    }

    /**
     * A null user is the logout path. It clears the flash-login prefs, the adult flags, hid and role,
     * stops the timer when timerSwitch is "1", and turns off autoLogin for saved accounts.
     */
    public void setCurrentUser(SWUser currentUser) {
        this.currentUser = currentUser;
        if (currentUser == null) {
            loggedOut = true;
            SpPrefs.putString(SWApplication.context, "SwFlashLoginName", "");
            SpPrefs.putString(SWApplication.context, "SwFlashLoginToken", "");
            adult = false;
            adultSet = false;
            // The timer is cancelled only when a config exists and its timerSwitch is exactly "1".
            if (getSdkConfig() != null && getSdkConfig().getTimerSwitch() != null && getSdkConfig().getTimerSwitch().equals("1")) {
                TimerHolder.getInstance().cancelTimer();
            }
            hid = "";
            setRoleEntity(null);
            // The saved-accounts rewrite runs only when paramMap already exists. Without one, the
            // stored accounts keep their autoLogin values.
            if (paramMap != null) {
                String savingAccounts = SpPrefs.getString(SWApplication.context, "SW_saving_accounts");
                if (!TextUtils.isEmpty(savingAccounts)) {
                    // 已保存的账号全部取消自动登录
                    try {
                        JSONArray accounts = new JSONArray(savingAccounts);
                        JSONArray updatedAccounts = new JSONArray();
                        for (int i = 0; i < accounts.length(); i++) {
                            // Each entry is cast to JSONObject. A JSONException leaves the
                            // preference unchanged, and the original string is still put into
                            // paramMap.
                            JSONObject account = (JSONObject) accounts.get(i);
                            account.put("autoLogin", "false");
                            updatedAccounts.put(account);
                        }
                        savingAccounts = updatedAccounts.toString();
                        SpPrefs.putString(SWApplication.context, "SW_saving_accounts", savingAccounts);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    paramMap.put("savingAccounts", savingAccounts);
                }
            }
        } else {
            // A non-null user only clears loggedOut; hid, role and adult flags keep their previous
            // values.
            loggedOut = false;
        }
    }

    public void setRoleEntity(SWRoleEntity entity) {
        roleEntity = entity;
        roleLiveData.postValue(roleEntity);
    }

    public void setPayOrder(SWPay payOrder) {
        this.payOrder = payOrder;
    }

    public void setPtbRebate(int rebateStatus) {
        // Only status 1 enables the rebate; every other value, including 0 and negatives, disables
        // it.
        this.ptbRebate = rebateStatus == 1;
    }

    public void setCallbackRunnable(Runnable runnable) {
        callbackRunnable = runnable;
    }

    public void setParamMap(HashMap<String, String> map) {
        paramMap = map;
    }

    public List<AdParam> getAdParams() {
        return adParams;
    }

    public void setAdParams(List<AdParam> adParams) {
        this.adParams = adParams;
    }

    public void setChannelInfo(NetParams channelInfo) {
        this.channelInfo = channelInfo;
    }

    public void onLoginEvent(LoginEvent loginEvent) {
    }

    public void onLoadingChanged(boolean loading) {
    }

    public SdkInfo getSdkInfo() {
        return null;
    }

}

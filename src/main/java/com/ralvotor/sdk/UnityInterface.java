/*
 * Bridges a Unity game to an external account, payment and ad SDK reached through the SWOutSdk
 * singleton. Unity calls the public methods with plain strings or JSON text, and asynchronous
 * results go back as JSON strings through SendUnityMessage. init must run first: it copies the
 * activity published by YQActivity into the static mContext that later calls use, and it registers
 * the logout and ad listeners. The login, logout, switch, pay and exit calls are posted to the UI
 * thread, and their callbacks build replies tagged with an Id from YiQuProtoCode plus Code, Msg or
 * Result fields. The uid from the last successful login is kept in sdk_uid and stamped onto later
 * pay and role reports.
 */
package com.ralvotor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import com.alrerix.cbase.SWOutSdk;
import com.alrerix.clogic.out.AdCallbackAdapter;
import com.alrerix.sdk.callback.SWCallback;
import com.alrerix.sdk.entity.SWError;
import com.alrerix.sdk.entity.SWInitEntity;
import com.alrerix.sdk.entity.SWPayEntity;
import com.alrerix.sdk.entity.SWRoleEntity;
import com.alrerix.sdk.entity.response.ResponseLoginData;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityInterface
{
    public static final String TAG = "YQSDK";
    /**
     * Static so the callbacks and the static helpers share one activity. It is null until init()
     * runs, and login, logout, switchAccount, exitSDK and pay dereference it directly, so calling
     * any of them earlier throws NullPointerException.
     */
    public static Activity mContext;
    /**
     * Read at each call, but init() passes its value to the SDK's debug setting only once, so
     * showLog() must be called before init() for the SDK to see it.
     */
    public static boolean showLog = false;
    private static final String UNITY_GAMEOBJECT_NAME = "Platform";
    private static final String UNITY_METHOD_NAME = "OnMsg";
    private Handler handler = new Handler();
    private boolean bInitCallback = false;
    private boolean bLoginCallback = false;
    /**
     * Uid of the most recent successful login or account switch. It stays empty until then, and
     * pay and extEventFunc send whatever it holds at that moment.
     */
    private String sdk_uid = "";
    /**
     * Last ad code id given to cacheAD.
     */
    private String ad_code = "";

    public static void SendUnityMessage(String res)
    {
        if (showLog)
        {
            Log.d(TAG, "SendUnityMessage " + res);
        }
        // UnitySendMessage addresses the receiver by GameObject name and method name, so the scene
        // must contain an object named Platform with an OnMsg(string) method or the message is not
        // delivered.
        UnityPlayer.UnitySendMessage(UNITY_GAMEOBJECT_NAME, UNITY_METHOD_NAME, res);
    }

    /**
     * Reports init as Code 1 with Msg "success", or as Code 0 with the SDK's error text.
     */
    private void onEventInitResult(int result, String msg)
    {
        bInitCallback = true;
        JSONObject json = new JSONObject();
        try
        {
            json.put("Id", YiQuProtoCode.initCode);
            json.put("Code", result);
            json.put("Msg", msg);
            SendUnityMessage(json.toString());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Sends only the new uid as Msg, with no Code field, unlike the login reply that nests several
     * fields.
     */
    private void onEventSwitchAccount(String userId)
    {
        bLoginCallback = true;
        JSONObject json = new JSONObject();
        try
        {
            json.put("Id", YiQuProtoCode.switchAccountCode);
            json.put("Msg", userId);
            SendUnityMessage(json.toString());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Shared by the SDK's logout listener and by logout(), so Unity receives the same Id-only
     * message whichever side logged out.
     */
    private void onEventLogout()
    {
        JSONObject json = new JSONObject();
        try
        {
            json.put("Id", YiQuProtoCode.logoutCode);
            SendUnityMessage(json.toString());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public void showLog()
    {
        showLog = true;
    }

    public void init() {
        mContext = YQActivity.context;
        SWInitEntity entity = new SWInitEntity();
        entity.setDebug(showLog);

        SWCallback<Void> callback = new SWCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                if (showLog) Log.d(TAG, "初始化成功");
                // 1 means success and 0 means failure, matching the Code values used in the login
                // and pay replies.
                onEventInitResult(1, "success");
            }

            @Override
            public void onFail(SWError error) {
                if (showLog) Log.d(TAG, "初始化失败");
                onEventInitResult(0, error.getMsg());
            }
        };
        SWOutSdk.getInstance().init(mContext, entity, callback);

        // Registered during init so that logouts started inside the SDK's own UI also reach Unity.
        SWOutSdk.getInstance().setLogoutListener(mContext, new SWCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                UnityInterface.this.onEventLogout();
            }

            @Override
            public void onFail(SWError error) {
            }
        });

        // Registers the ad callback during init, so ad events are routed to Unity before cacheAD
        // or showAD can be called.
        initAD();
    }

    public void login() {
        if (showLog) Log.d(TAG, "call sdk login");
        // Posted to the UI thread because calls from Unity arrive off the Android UI thread. The
        // result comes back later through the callback, not as a return value.
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    SWCallback<ResponseLoginData> call = new SWCallback<ResponseLoginData>() {
                        @Override
                        public void onSuccess(ResponseLoginData data) {
                            if (showLog) Log.d(TAG, "login success!");
                            // Saved before the reply is built, so later pay and role reports carry
                            // this uid even if building the JSON fails.
                            sdk_uid = data.getUid();
                            try {
                                JSONObject json = new JSONObject();
                                JSONObject msg = new JSONObject();
                                // The uid fills uID, username and unionUID alike, token comes from
                                // getVsign, and extension is always empty. The whole object is
                                // then serialized into the outer Msg string, so Unity must parse
                                // Msg a second time.
                                msg.put("uID", data.getUid());
                                msg.put("username", data.getUid());
                                msg.put("token", data.getVsign());
                                msg.put("timestamp", data.getTime());
                                msg.put("extension", "");
                                msg.put("unionUID", data.getUid());
                                json.put("Id", YiQuProtoCode.loginCode);
                                json.put("Code", 1);
                                json.put("Msg", msg.toString());
                                SendUnityMessage(json.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFail(SWError err) {
                            if (showLog) Log.d(TAG, "login fail!");
                            try {
                                JSONObject json = new JSONObject();
                                json.put("Id", YiQuProtoCode.loginCode);
                                json.put("Code", 0);
                                json.put("Msg", err.getMsg());
                                SendUnityMessage(json.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    // The catch covers only exceptions thrown while starting the login. A failed
                    // login reaches Unity through onFail.
                    SWOutSdk.getInstance().login(mContext, call);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void logout() {
        if (showLog) Log.d(TAG, "call sdk logout");
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // Only a successful logout produces the logoutCode message; onFail sends
                    // nothing.
                    SWOutSdk.getInstance().logOut(mContext, new SWCallback<Void>() {
                        @Override
                        public void onSuccess(Void data) {
                            UnityInterface.this.onEventLogout();
                        }

                        @Override
                        public void onFail(SWError error) {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void switchAccount() {
        if (showLog) Log.d(TAG, "call sdk switch login");
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // Switching is a logout followed by a fresh login that starts only from the
                    // logout success callback. The new uid replaces sdk_uid and is reported with
                    // switchAccountCode rather than loginCode, and a failure at either step sends
                    // nothing.
                    SWOutSdk.getInstance().logOut(mContext, new SWCallback<Void>() {
                        @Override
                        public void onSuccess(Void data) {
                            SWOutSdk.getInstance().login(mContext, new SWCallback<ResponseLoginData>() {
                                @Override
                                public void onSuccess(ResponseLoginData data) {
                                    sdk_uid = data.getUid();
                                    onEventSwitchAccount(data.getUid());
                                }
                                @Override
                                public void onFail(SWError error) {
                                }
                            });
                        }
                        @Override
                        public void onFail(SWError error) {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void pay(String payInfo) {
        if (showLog) Log.d(TAG, "call sdk pay " + payInfo);

        try {
            // Parsed on the caller's thread. getString coerces numbers to text, so "coinNum": 60
            // becomes "60". A missing key throws, and the outer catch then ends pay with only a
            // stack trace, before anything is posted to the UI thread.
            JSONObject dataJson = new JSONObject(payInfo);

            final SWPayEntity payEntity = new SWPayEntity();
            payEntity.setProductId(dataJson.getString("productId"));
            payEntity.setBalance(dataJson.getString("coinNum"));
            payEntity.setCurrency(dataJson.getString("coinNum"));
            payEntity.setProductName(dataJson.getString("productName"));
            payEntity.setProductDesc(dataJson.getString("productDesc"));
            // The game order number is the current millisecond clock as decimal text, so two pays
            // started in the same millisecond get the same value.
            payEntity.setGamecno(System.currentTimeMillis() + "");
            payEntity.setRoleId(dataJson.getString("roleId"));
            payEntity.setRoleName(dataJson.getString("roleName"));
            payEntity.setServerId(dataJson.getString("serverId"));
            payEntity.setServerName(dataJson.getString("serverName"));
            payEntity.setRoleLevel(dataJson.getString("roleLevel"));
            payEntity.setVipLevel(dataJson.getString("vip"));
            payEntity.setExtraData(dataJson.getString("extension"));
            payEntity.setChannel("1");
            // Empty if no login has succeeded yet.
            payEntity.setUid(sdk_uid);

            mContext.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        SWCallback<Void> payResult = new SWCallback<Void>() {
                            @Override
                            public void onSuccess(Void data) {
                                // A successful pay replies with Code 1 and no Msg. A failed pay
                                // replies with Code 0 plus the SDK's message.
                                try {
                                    JSONObject json = new JSONObject();
                                    json.put("Id", YiQuProtoCode.payCode);
                                    json.put("Code", 1);
                                    SendUnityMessage(json.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFail(SWError error) {
                                try {
                                    JSONObject json = new JSONObject();
                                    json.put("Id", YiQuProtoCode.payCode);
                                    json.put("Code", 0);
                                    json.put("Msg", error.getMsg());
                                    SendUnityMessage(json.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        SWOutSdk.getInstance().pay(mContext, payEntity, payResult);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void exitSDK() {
        if (showLog) Log.d(TAG, "call sdk exit");
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // The SDK's exit dialog is shown only when the SDK reports having one;
                    // otherwise nothing happens. Unity can ask beforehand through
                    // extFunctionSupport with supportExit.
                    if (SWOutSdk.getInstance().hasExitGameDialog(UnityInterface.mContext)) {
                        SWOutSdk.getInstance().showExitGameDialog(UnityInterface.mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void extEventFunc(String info) {
        if (showLog) Log.d(TAG, "call sdk extEvent " + info);

        try {
            // Expects eventType plus gold, roleID, roleName, serverID, serverName, roleLevel, vip,
            // power and roleCTime. roleID and serverID are spelled differently from pay's roleId
            // and serverId, and any missing key aborts the whole report.
            JSONObject dataJson = new JSONObject(info);
            String eventType = dataJson.getString("eventType");
            SWRoleEntity roleInfo = new SWRoleEntity();
            roleInfo.setBalance(dataJson.getString("gold"));
            roleInfo.setCurrency(dataJson.getString("gold"));
            roleInfo.setRoleId(dataJson.getString("roleID"));
            roleInfo.setRoleName(dataJson.getString("roleName"));
            roleInfo.setServerId(dataJson.getString("serverID"));
            roleInfo.setServerName(dataJson.getString("serverName"));
            roleInfo.setRoleLevel(dataJson.getString("roleLevel"));
            roleInfo.setVipLevel(dataJson.getString("vip"));
            roleInfo.setPower(dataJson.getString("power"));
            roleInfo.setRoleCreateTime(dataJson.getString("roleCTime"));
            roleInfo.setUserId(sdk_uid);

            // Only roleCreate, roleLogin and roleUp reach the SDK. Any other eventType is parsed
            // and then ignored, and the comparison is case-sensitive, so "RoleUp" is ignored too.
            if (eventType.equals("roleCreate")) {
                SWOutSdk.getInstance().sendRoleCreateData(mContext, roleInfo);
            } else if (eventType.equals("roleLogin")) {
                SWOutSdk.getInstance().sendRoleLoginData(mContext, roleInfo);
            } else if (eventType.equals("roleUp")) {
                SWOutSdk.getInstance().sendRoleLevelUpdateData(mContext, roleInfo);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads an application meta-data entry from the manifest. It returns "" when the package
     * lookup fails, the bundle is absent or the key is missing, so callers never get null. A
     * non-string value comes back via toString, so an integer entry 5 returns "5".
     */
    public String getMeteData(Context context, String key) {
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
        if (applicationInfo == null || applicationInfo.metaData == null) {
            return "";
        }
        Object value = applicationInfo.metaData.get(key);
        if (value == null) {
            return "";
        }
        return value.toString();
    }

    /**
     * Id is always extendedFunctionInterfaceCode, Code echoes the requested type, Result is always
     * true, and Data holds the value, which is "" when the meta-data key is absent.
     */
    private void onEventSdkResult(final int code, String message) {
        if (showLog) Log.d(TAG, "onEventSdkResult " + code + " " + message);

        JSONObject json = new JSONObject();
        try {
            json.put("Id", YiQuProtoCode.extendedFunctionInterfaceCode);
            json.put("Code", code);
            json.put("Result", true);
            json.put("Data", message);
            SendUnityMessage(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void extFuncInterface(int type, String msg) {
        if (showLog) Log.d(TAG, "call sdk ext func " + type + " " + msg);
        // Unknown types are ignored without a reply. Only user_agreement and privacy_policy answer
        // through onEventSdkResult.
        switch (type) {
            case YiQuProtoCode.showKeFuView:
                showKeFuView(msg);
                break;
            case YiQuProtoCode.user_agreement:
                // For example, with SW_UserAgreement set in the manifest, Unity receives Id 1006,
                // Code 1026, Result true, and Data holding that entry's text.
                onEventSdkResult(YiQuProtoCode.user_agreement, getMeteData(mContext, "SW_UserAgreement"));
                break;
            case YiQuProtoCode.privacy_policy:
                onEventSdkResult(YiQuProtoCode.privacy_policy, getMeteData(mContext, "SW_PrivacyPolicy"));
                break;
            case YiQuProtoCode.submitCharge:
                submitChargeData(msg);
                break;
            case YiQuProtoCode.userCenter:
                showUserCenter();
                break;
            case YiQuProtoCode.cacheAD:
                cacheAD(msg);
                break;
            case YiQuProtoCode.showAD:
                showAD(msg);
                break;
            default:
                break;
        }
    }

    public String extFunctionSupport(int type, String msg) {
        if (showLog) Log.d(TAG, "call sdk func support " + type + " " + msg);
        switch (type) {
            case YiQuProtoCode.supportExit:
                // Concatenation turns the boolean into "true" or "false". Every other type returns
                // an empty string.
                return "" + SWOutSdk.getInstance().hasExitGameDialog(mContext);
            default:
                break;
        }
        return "";
    }

    private void submitChargeData(String roleInfo) {
        if (showLog) Log.d(TAG, "call sdk extEvent " + roleInfo);
    }

    private void showKeFuView(String type) {
        SWOutSdk.getInstance().openCustomerService(mContext);
    }

    private void showUserCenter() {
        SWOutSdk.getInstance().openCustomerService(mContext);
    }

    /**
     * The given code becomes the Id, and Result and Msg are sent as strings. Msg carries a fixed
     * code per event, not the SDK's adId or error text.
     */
    private void onEventAD(int code, String result, String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("Id", code);
            json.put("Result", result);
            json.put("Msg", msg);
            SendUnityMessage(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initAD() {
        // Each SDK ad event maps to one reply. A load reports under cacheAD with Msg "load".
        // Start, end, close, reward and failure report under showAD with distinct Msg codes, and
        // Result is "false" only for failure. Clicks send nothing.
        AdCallbackAdapter adCallback = new AdCallbackAdapter() {
            @Override
            public void onAdPlayStart(String adId) {
                onEventAD(YiQuProtoCode.showAD, "true", "33");
            }
            @Override
            public void onAdPlayEnd(String adId) {
                onEventAD(YiQuProtoCode.showAD, "true", "34");
            }
            @Override
            public void onAdLoaded(String adId) {
                onEventAD(YiQuProtoCode.cacheAD, "true", "load");
            }
            @Override
            public void onAdFailed(String adId, String error) {
                onEventAD(YiQuProtoCode.showAD, "false", "31");
            }
            @Override
            public void onAdClosed(String adId) {
                onEventAD(YiQuProtoCode.showAD, "true", "32");
            }
            @Override
            public void onAdReward(String adId) {
                onEventAD(YiQuProtoCode.showAD, "true", "35");
            }
            @Override
            public void onAdClicked(String adId) {
            }
        };
        SWOutSdk.getInstance().setAdCallback(adCallback);
    }

    private void cacheAD(String data) {
        if (showLog) {
            Log.d(TAG, "call sdk cacheAD " + data);
        }
        // Assigned before parsing, so if data is not JSON or lacks adCodeId the raw string
        // remains, because getString throws before the second assignment.
        ad_code = data;
        try {
            JSONObject json = new JSONObject(data);
            ad_code = json.getString("adCodeId");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        onEventAD(YiQuProtoCode.cacheAD, "true", "load");
    }

    private void showAD(String data) {
        if (showLog) Log.d(TAG, "call sdk showad " + data);
        try {
            JSONObject json = new JSONObject(data);
            // Unlike cacheAD there is no fallback: data must be JSON with adCodeId, otherwise
            // playAd is never called. Playback progress then arrives through the callback set in
            // initAD.
            SWOutSdk.getInstance().playAd(mContext, json.getString("adCodeId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

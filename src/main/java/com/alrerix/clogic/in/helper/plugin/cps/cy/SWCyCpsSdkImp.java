/*
 * Bridges the host game's lifecycle, login, role and payment events to an optional attribution SDK
 * class, com.cy.cpssdk.CyCpsSdk, reached only through reflection so the app builds and runs
 * without it. The constructor looks up the SDK class once, and every method that calls into the
 * SDK first checks cpsSdkAvailable and cySdkClass, catching reflective failures itself. Role,
 * order and pay events fill an SDK bean through setter calls and pass a java.lang.reflect.Proxy
 * that implements the SDK's callback listener; its handler reads getCode and getMsg from the
 * result. Login, pay and order also send an AdReportRequest describing the call, and login and pay
 * submit a LogRequest when the call or the server result fails. currentActivity, set in onCreate
 * and onResume, is the Activity handed to the SDK by onActivityResult and onNewIntent.
 */
package com.alrerix.clogic.in.helper.plugin.cps.cy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alrerix.clogic.out.SWPay;
import com.alrerix.package_.entry.ActivityCallback;
import com.alrerix.package_.log.LogRequest;
import com.alrerix.package_.log.RequestExecutor;
import com.alrerix.package_.network.RequestManager;
import com.alrerix.package_.report2.AdReportRequest;
import com.alrerix.package_.util.MetaDataReader;
import com.alrerix.package_.util.SpPrefs;
import com.alrerix.sdk.entity.SWRoleEntity;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 创亿cps接入。
 */
public class SWCyCpsSdkImp implements ActivityCallback {

    /**
     * Reflective handle to the SDK class. It stays null when the class is absent, and every static
     * invoke below passes null as the receiver.
     */
    public Class cySdkClass;
    /**
     * Set true only after Class.forName succeeds. Together with the null check on cySdkClass, it
     * guards every SDK call.
     */
    public boolean cpsSdkAvailable = false;
    /**
     * Last Activity seen in onCreate or onResume. Until one of them runs it is null, and
     * onActivityResult and onNewIntent then hand null to the SDK.
     */
    public Activity currentActivity;
    /**
     * Text waiting to be reported at the next login. login sends it at most once and then clears
     * it.
     */
    public String pendingLogin;

    /**
     * Only probes for the SDK class. If Class.forName throws, the exception is printed and the
     * flag stays false, so every reflective SDK call in this instance is skipped.
     */
    public SWCyCpsSdkImp() {
        Log.d("SWCyCpsSdkImp", "SWCyCpsSdkImp: SWCyCpsSdkImp()");
        try {
            cySdkClass = Class.forName("com.cy.cpssdk.CyCpsSdk");
            cpsSdkAvailable = true;
            Log.d("SWCyCpsSdkImp", "SWCyCpsSdkImp: hadCpsSdk = true");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only logs; the SDK's own setup calls happen in onApplicationCreate and onCreate.
     */
    @Override
    public void init(Activity activity) {
        Log.d("SWCyCpsSdkImp", "init: ");
    }

    @Override
    public void onResume(Activity activity) {
        // Recorded before forwarding, so later result and intent callbacks reach the SDK with the
        // most recently resumed Activity.
        this.currentActivity = activity;
        Log.d("SWCyCpsSdkImp", "onResume: ");
        invokeLifecycle("onResume", activity);
    }

    @Override
    public void register(Activity activity) {
        Log.d("SWCyCpsSdkImp", "register: ");
    }

    /**
     * Forwards to the SDK's static onPause(Activity). Unlike onResume, it does not update
     * currentActivity.
     */
    @Override
    public void onPause(Activity activity) {
        Log.d("SWCyCpsSdkImp", "onPause: ");
        invokeLifecycle("onPause", activity);
    }

    /**
     * Sends any pending report first, even when the SDK is missing, then calls the SDK's static
     * loginLog(String, listener) with the stored user id. Once the SDK checks pass, an
     * AdReportRequest of kind "3" carrying needToReport is always sent at the end, whether the
     * call succeeded or threw.
     */
    @Override
    public void login(Activity activity) {
        if (!TextUtils.isEmpty(pendingLogin)) {
            // The pending text goes out as a report of kind "0" with no listener. Clearing it
            // afterwards keeps it from being sent again on the next login.
            RequestManager.requestWithLoading(new AdReportRequest(activity.getApplicationContext(), "cycps", "0", pendingLogin), null, false);
            pendingLogin = null;
        }

        Log.d("SWCyCpsSdkImp", "login: ");
        if (!cpsSdkAvailable) {
            return;
        }

        if (null == cySdkClass) {
            return;
        }

        // Read once, so the proxy, the report text and the fallback LogRequest all refer to the
        // same user id.
        final String userId = SpPrefs.getUserId(activity.getApplicationContext());
        String needToReport = String.format("创亿登录上报调用,uid=%s", userId);
        try {
            Log.d("SWCyCpsSdkImp", "login: userId = " + userId);
            // com.cy.cpssdk.utils.CyCpsSdkCallbackListener
            Class listenerInterface = Class.forName("com.cy.cpssdk.utils.CyCpsSdkCallbackListener");
            // A dynamic proxy stands in for the SDK's listener interface, which this code cannot
            // name at compile time. Every method of that interface lands in the invoke handler
            // below.
            Object listenerImpl = Proxy.newProxyInstance(SWCyCpsSdkImp.class.getClassLoader(),
                    new Class[]{listenerInterface},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            // Only single-argument callbacks are treated as results; any other
                            // call returns null. The argument is read reflectively as the SDK's
                            // HttpResBean: code 0 only logs, and any other code logs getMsg and
                            // submits a LogRequest for the login.
                            if (args.length == 1) {
                                // com.cy.cpssdk.bean.HttpResBean
                                Class httpResBeanClass = Class.forName("com.cy.cpssdk.bean.HttpResBean");
                                Object httpResBeanObj = args[0];
                                int code = (Integer) httpResBeanClass.getMethod("getCode").invoke(httpResBeanObj);
                                if (0 == code) {
                                    // 服务器请求成功。
                                    Log.d("SWCyCpsSdkImp", "login: 登录成功");
                                } else {
                                    // 失败
                                    String msg = (String) httpResBeanClass.getMethod("getMsg").invoke(httpResBeanObj);
                                    Log.d("SWCyCpsSdkImp", "login: 登录失败，" + msg);
                                    // This runs later, on the SDK's callback, so it builds its own
                                    // LogRequest from the captured activity and userId.
                                    RequestExecutor.submit(new LogRequest(activity, "login", userId));
                                }
                            }
                            return null;
                        }
                    });
            // Static call with a null receiver. getDeclaredMethod matches only methods declared on
            // CyCpsSdk itself with exactly (String, listener) parameters; a mismatch throws
            // NoSuchMethodException into the catch below.
            cySdkClass.getDeclaredMethod("loginLog", String.class, listenerInterface).invoke(null, userId, listenerImpl);
        } catch (Exception e) {
            // The stack trace and the LogRequest JSON are both folded into needToReport, so the
            // final report carries them. The LogRequest itself also goes to the log API.
            String ex = stackTraceToString(e);
            LogRequest logRequest = new LogRequest(activity, "login", userId);
            String reportToApi = logRequest.toJson();
            needToReport += ", Exception:" + ex + ",reportToApi:" + reportToApi;
            // 记录到log api
            RequestExecutor.submit(logRequest);
        }
        // 记录调用
        RequestManager.requestWithLoading(new AdReportRequest(activity.getApplicationContext(), "cycps", "3", needToReport), null, false);
    }

    @Override
    public void onStop(Activity activity) {
        Log.d("SWCyCpsSdkImp", "onStop: ");
        invokeLifecycle("onStop", activity);
    }

    @Override
    public void onStart(Activity activity) {
        Log.d("SWCyCpsSdkImp", "onStart: ");
        invokeLifecycle("onStart", activity);
    }

    @Override
    public void onBackPressed(Activity activity) {
        Log.d("SWCyCpsSdkImp", "onBackPressed: ");
    }

    @Override
    public void onRestart(Activity activity) {
        Log.d("SWCyCpsSdkImp", "onRestart: ");
        invokeLifecycle("onRestart", activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.d("SWCyCpsSdkImp", "onDestroy: ");
        invokeLifecycle("onDestroy", activity);
    }

    /**
     * This callback receives no Activity, so currentActivity is forwarded in its place.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("SWCyCpsSdkImp", "onActivityResult: ");
        if (!cpsSdkAvailable) {
            return;
        }

        if (null == cySdkClass) {
            return;
        }

        try {
            // The SDK method must be declared with exactly (Activity, int, int, Intent); invoke
            // boxes the two ints.
            cySdkClass.getDeclaredMethod("onActivityResult", Activity.class, int.class, int.class, Intent.class).invoke(null, currentActivity, requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("SWCyCpsSdkImp", "onRequestPermissionsResult: ");
    }

    /**
     * createRole, enterGame and updateRoleLevel differ only in the name they pass; reportRoleData
     * maps that name to the SDK's event type.
     */
    @Override
    public void createRole(Activity activity, SWRoleEntity roleEntity) {
        Log.d("SWCyCpsSdkImp", "sendRoleCreateData: " + roleEntity.toString());
        reportRoleData("sendRoleCreateData", activity, roleEntity);
    }

    @Override
    public void enterGame(Activity activity, SWRoleEntity roleEntity) {
        Log.d("SWCyCpsSdkImp", "sendRoleLoginData: " + roleEntity.toString());
        reportRoleData("sendRoleLoginData", activity, roleEntity);
    }

    @Override
    public void updateRoleLevel(Activity activity, SWRoleEntity roleEntity) {
        Log.d("SWCyCpsSdkImp", "sendRoleLevelUpdateData: " + roleEntity.toString());
        reportRoleData("sendRoleLevelUpdateData", activity, roleEntity);
    }

    /**
     * Builds a CyCpsSdkGameLogBean from the role and sends it through the SDK's static gameLog
     * with a listener that only logs. Names map to types as follows: sendRoleCreateData gives 3,
     * sendRoleLoginData gives 2, and sendRoleLevelUpdateData gives 4. Any failure is printed by
     * the outer catch and nothing more is sent; unlike login and pay, no report or LogRequest
     * follows.
     */
    public final void reportRoleData(String method,
                                   final Activity activity,
                                   final SWRoleEntity roleEntity) {
        if (!cpsSdkAvailable) {
            return;
        }

        if (null == cySdkClass) {
            return;
        }

        // The stored user id goes into setOpenId, separate from the role id used for setPlayerId.
        final String openId = SpPrefs.getUserId(activity.getApplicationContext());
        try {
            // com.cy.cpssdk.bean.CyCpsSdkGameLogBean
            Class cyCpsSdkGameLogBeanClass = Class.forName("com.cy.cpssdk.bean.CyCpsSdkGameLogBean");
            Object cyCpsSdkGameLogBeanObj = cyCpsSdkGameLogBeanClass.getConstructor().newInstance();
            // Every accepted name overwrites this value and the else branch returns, so -1 never
            // reaches setType.
            int type = -1;
            if (method.equals("sendRoleCreateData")) {
                type = 3;
            } else if (method.equals("sendRoleLoginData")) {
                type = 2;
            } else if (method.equals("sendRoleLevelUpdateData")) {
                type = 4;
            } else {
                Log.d("SWCyCpsSdkImp", "角色接口: 没有当前的场景类型");
                return;
            }
            cyCpsSdkGameLogBeanClass.getMethod("setPlayerId", String.class).invoke(cyCpsSdkGameLogBeanObj, roleEntity.getRoleId());
            cyCpsSdkGameLogBeanClass.getMethod("setPlayerName", String.class).invoke(cyCpsSdkGameLogBeanObj, roleEntity.getRoleName());
            cyCpsSdkGameLogBeanClass.getMethod("setServerId", String.class).invoke(cyCpsSdkGameLogBeanObj, roleEntity.getServerId());
            cyCpsSdkGameLogBeanClass.getMethod("setServerName", String.class).invoke(cyCpsSdkGameLogBeanObj, roleEntity.getServerName());
            cyCpsSdkGameLogBeanClass.getMethod("setVipLevel", String.class).invoke(cyCpsSdkGameLogBeanObj, roleEntity.getVipLevel());
            cyCpsSdkGameLogBeanClass.getMethod("setOpenId", String.class).invoke(cyCpsSdkGameLogBeanObj, openId);
            // 角色战力，为空时传0
            String power = roleEntity.getPower();
            // A null or empty power becomes 0. A non-numeric value such as "12k" makes parseInt
            // throw into the outer catch, and then no gameLog call is made for this event.
            int realPower = 0;
            if (!TextUtils.isEmpty(power)) {
                realPower = Integer.parseInt(power);
            }
            cyCpsSdkGameLogBeanClass.getMethod("setPower", int.class).invoke(cyCpsSdkGameLogBeanObj, realPower);
            // Role events send 0 for both amount fields.
            cyCpsSdkGameLogBeanClass.getMethod("setFirstAmount", int.class).invoke(cyCpsSdkGameLogBeanObj, 0);
            cyCpsSdkGameLogBeanClass.getMethod("setTotalAmount", int.class).invoke(cyCpsSdkGameLogBeanObj, 0);
            long playerTimeSeconds = 0;
            // Unlike power, a bad creation time such as "abc" is swallowed by its own catch and
            // leaves 0, so the report still goes out. A parsed value is passed on unchanged.
            try {
                // 角色创建时间
                String cTime = roleEntity.getRoleCreateTime();
                if (!TextUtils.isEmpty(cTime)) {
                    playerTimeSeconds = Long.parseLong(cTime);
                }
            } catch (Exception e) {
                // do nothing
            }
            cyCpsSdkGameLogBeanClass.getMethod("setPlayerTime", long.class).invoke(cyCpsSdkGameLogBeanObj, playerTimeSeconds);

            // com.cy.cpssdk.utils.CyCpsSdkCallbackListener
            Class listenerInterface = Class.forName("com.cy.cpssdk.utils.CyCpsSdkCallbackListener");
            // 创建一个接口实现代理类
            final String finalMethod = method;
            // finalMethod carries the outer name into the handler, whose own parameter named
            // method shadows it.
            Object listenerImpl = Proxy.newProxyInstance(SWCyCpsSdkImp.class.getClassLoader(),
                    new Class[]{listenerInterface},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            // Same result handling as in login, except that failures are only
                            // logged and no LogRequest is submitted.
                            if (args.length == 1) {
                                // com.cy.cpssdk.bean.HttpResBean
                                Class<?> httpResBeanClass = Class.forName("com.cy.cpssdk.bean.HttpResBean");
                                Object httpResBeanObj = args[0];
                                int code = (Integer) httpResBeanClass.getMethod("getCode").invoke(httpResBeanObj);
                                if (0 == code) {
                                    // 服务器请求成功。
                                    Log.d("SWCyCpsSdkImp", finalMethod + ": 角色日志成功");
                                } else {
                                    // 失败
                                    String msg = (String) httpResBeanClass.getMethod("getMsg").invoke(httpResBeanObj);
                                    Log.d("SWCyCpsSdkImp", finalMethod + ": 角色日志失败，" + msg);
                                }
                            }
                            return null;
                        }
                    });

            // 针对包类型进行处理
            if ("true".equalsIgnoreCase(MetaDataReader.readMetaData(activity.getApplicationContext(), "SW_CY_BL"))) {
                // Reached when the app's meta-data SW_CY_BL equals "true", ignoring case. The
                // level string is parsed only to compare it with 2: an empty string gives 0, and a
                // non-numeric one throws into the outer catch.
                String level = roleEntity.getRoleLevel();
                int roleLevel = 0;
                if (!TextUtils.isEmpty(level)) {
                    roleLevel = Integer.parseInt(level);
                }
                // setLevel still receives the raw string, so a null level is passed as null while
                // roleLevel stays 0.
                cyCpsSdkGameLogBeanClass.getMethod("setLevel", String.class).invoke(cyCpsSdkGameLogBeanObj, level);

                // A per-role boolean in shared preferences, keyed by role id, which is set true
                // after the first send of the double send below.
                boolean needToCreateRole = SpPrefs.getBoolean(activity, roleEntity.getRoleId());

                // Example: a level "2" event for role "r1" with the flag unset sends the same bean
                // twice, first with type 3 and then with type 4, and marks r1. A later level-2
                // event for r1 takes the else branch instead. Any method name, including
                // sendRoleCreateData, can take this path.
                if (2 == roleLevel && !needToCreateRole) {
                    // 是2级，需要先调用一次创角逻辑，再调用升级
                    cyCpsSdkGameLogBeanClass.getMethod("setType", int.class).invoke(cyCpsSdkGameLogBeanObj, 3);
                    cySdkClass.getDeclaredMethod("gameLog", cyCpsSdkGameLogBeanClass, listenerInterface).invoke(null, cyCpsSdkGameLogBeanObj, listenerImpl);
                    Log.d("SWCyCpsSdkImp", "invokeRoleMethod: cyRoleBeam == " + cyCpsSdkGameLogBeanObj.toString());
                    Log.d("SWCyCpsSdkImp", "invokeRoleMethod: 先调用创角...");
                    // Stored between the two sends. If the second gameLog throws, the role is
                    // already marked, and the type 3 send is not repeated for it.
                    SpPrefs.putBoolean(activity, roleEntity.getRoleId(), true);

                    // The same bean object is reused for the second send; only its type changes
                    // between the two gameLog calls.
                    cyCpsSdkGameLogBeanClass.getMethod("setType", int.class).invoke(cyCpsSdkGameLogBeanObj, 4);
                    cySdkClass.getDeclaredMethod("gameLog", cyCpsSdkGameLogBeanClass, listenerInterface).invoke(null, cyCpsSdkGameLogBeanObj, listenerImpl);
                    Log.d("SWCyCpsSdkImp", "invokeRoleMethod: cyRoleBeam == " + cyCpsSdkGameLogBeanObj.toString());
                    Log.d("SWCyCpsSdkImp", "invokeRoleMethod: 再调用角色升级...");
                } else {
                    // In this mode a create event is dropped unless it took the level-2 path
                    // above. Login and level-up events go out with their mapped type.
                    if (method.equals("sendRoleCreateData")) {
                        return;
                    }

                    cyCpsSdkGameLogBeanClass.getMethod("setType", int.class).invoke(cyCpsSdkGameLogBeanObj, type);
                    Log.d("SWCyCpsSdkImp", "invokeRoleMethod: cyRoleBeam == " + cyCpsSdkGameLogBeanObj.toString());

                    cySdkClass.getDeclaredMethod("gameLog", cyCpsSdkGameLogBeanClass, listenerInterface).invoke(null, cyCpsSdkGameLogBeanObj, listenerImpl);
                }
            } else {
                // 正常处理
                cyCpsSdkGameLogBeanClass.getMethod("setLevel", String.class).invoke(cyCpsSdkGameLogBeanObj, roleEntity.getRoleLevel());
                // Default mode: the level is set as given, the mapped type is set, and each
                // accepted event makes exactly one gameLog call.
                cyCpsSdkGameLogBeanClass.getMethod("setType", int.class).invoke(cyCpsSdkGameLogBeanObj, type);

                cySdkClass.getDeclaredMethod("gameLog", cyCpsSdkGameLogBeanClass, listenerInterface).invoke(null, cyCpsSdkGameLogBeanObj, listenerImpl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a completed payment through the SDK's static payLog. needToReport is formatted
     * before the availability checks, but the early returns skip the final report, so nothing is
     * sent when the SDK is absent. The bean is filled from SWPay plus the order id, the stored
     * user id, the parsed amount and the pay time.
     */
    @Override
    public void startPay(Context context, SWPay pay,
                         String orderId, String realAmount,
                         String payTime) {
        Log.d("SWCyCpsSdkImp", "pay: " + pay.toString());
        Log.d("SWCyCpsSdkImp", "pay: orderId = " + orderId);
        Log.d("SWCyCpsSdkImp", "pay: realPrice = " + realAmount);

        final String userId = SpPrefs.getUserId(context.getApplicationContext());
        String needToReport = String.format("创亿支付上报调用,uid=%s, orderId=%s, realPrice=%s", userId, orderId, realAmount);
        if (!cpsSdkAvailable) {
            return;
        }

        if (null == cySdkClass) {
            return;
        }

        try {
            // com.cy.cpssdk.bean.CyCpsSdkPayLogBean
            Class payLogBeanClass = Class.forName("com.cy.cpssdk.bean.CyCpsSdkPayLogBean");
            Object payLogBeanObj = payLogBeanClass.getConstructor().newInstance();
            payLogBeanClass.getMethod("setOpenId", String.class).invoke(payLogBeanObj, userId);
            payLogBeanClass.getMethod("setGoodsName", String.class).invoke(payLogBeanObj, pay.getProductName());
            payLogBeanClass.getMethod("setGoodsId", String.class).invoke(payLogBeanObj, pay.getProductId());
            payLogBeanClass.getMethod("setPlayerId", String.class).invoke(payLogBeanObj, pay.getRoleId());
            payLogBeanClass.getMethod("setPlayerName", String.class).invoke(payLogBeanObj, pay.getRoleName());
            payLogBeanClass.getMethod("setServerId", String.class).invoke(payLogBeanObj, pay.getServerId());
            payLogBeanClass.getMethod("setServerName", String.class).invoke(payLogBeanObj, pay.getServerName());
            payLogBeanClass.getMethod("setLevel", String.class).invoke(payLogBeanObj, pay.getLevel());
            payLogBeanClass.getMethod("setVipLevel", String.class).invoke(payLogBeanObj, pay.getVip());
            payLogBeanClass.getMethod("setOrderId", String.class).invoke(payLogBeanObj, orderId);
            // Pay time falls back to the current time in milliseconds when payTime is empty or not
            // a number. A parsed payTime is used as given, in whatever unit the caller supplies.
            long realTime = System.currentTimeMillis();
            if (!TextUtils.isEmpty(payTime)) {
                try {
                    realTime = Long.parseLong(payTime);
                } catch (Exception e) {

                }
            }
            payLogBeanClass.getMethod("setPaySuccessTime", long.class).invoke(payLogBeanObj, realTime);
            // payType 支付方式(1.微信2.支付宝3.其它)
            int channelType = 3;
            // Channels are matched by substring, with alipay checked first. For example,
            // "alipay_app" gives 2, "wxpay" gives 1, and "unionpay" or an empty channel keeps 3.
            String channel = pay.getChannel();
            if (!TextUtils.isEmpty(channel)) {
                if (channel.contains("alipay")) {
                    channelType = 2;
                } else if (channel.contains("wxpay")) {
                    channelType = 1;
                }
            }
            payLogBeanClass.getMethod("setPayType", int.class).invoke(payLogBeanObj, channelType);
            // amount 支付金额
            int amount = 0;
            // realAmount must be an integer string. "600" gives 600 and an empty string gives 0,
            // while "6.00" throws, which sends the flow to the catch so that no payLog call is
            // made.
            if (!TextUtils.isEmpty(realAmount)) {
                amount = Integer.parseInt(realAmount);
            }
            payLogBeanClass.getMethod("setAmount", int.class).invoke(payLogBeanObj, amount);

            // com.cy.cpssdk.utils.CyCpsSdkCallbackListener
            Class listenerInterface = Class.forName("com.cy.cpssdk.utils.CyCpsSdkCallbackListener");

            Object listenerImpl = Proxy.newProxyInstance(SWCyCpsSdkImp.class.getClassLoader(),
                    new Class[]{listenerInterface},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            if (args.length == 1) {
                                // com.cy.cpssdk.bean.HttpResBean
                                Class httpResBeanClass = Class.forName("com.cy.cpssdk.bean.HttpResBean");
                                Object httpResBeanObj = args[0];
                                int code = (Integer) httpResBeanClass.getMethod("getCode").invoke(httpResBeanObj);
                                if (0 == code) {
                                    // 服务器请求成功。
                                    Log.d("SWCyCpsSdkImp", "pay: 充值成功");
                                } else {
                                    // 失败
                                    String msg = (String) httpResBeanClass.getMethod("getMsg").invoke(httpResBeanObj);
                                    Log.d("SWCyCpsSdkImp", "pay: 充值失败，" + msg);
                                    // On a non-zero result the handler submits a LogRequest with
                                    // the order details. context, userId, orderId, realAmount and
                                    // pay are captured from the enclosing call.
                                    RequestExecutor.submit(new LogRequest(context, "pay", userId,
                                            orderId, realAmount, pay.getServerId(),
                                            pay.getRoleId(), pay.getRoleName()));
                                }
                            }
                            return null;
                        }
                    });
            // Uses getMethod, which matches public methods including inherited ones, unlike the
            // getDeclaredMethod lookups elsewhere in this class.
            cySdkClass.getMethod("payLog", payLogBeanClass, listenerInterface).invoke(null, payLogBeanObj, listenerImpl);
        } catch (Exception e) {
            // The stack trace and the LogRequest JSON both go into the report of kind "2", and the
            // LogRequest is also submitted to the log API.
            String ex = stackTraceToString(e);
            LogRequest logRequest = new LogRequest(context, "pay", userId,
                    orderId, realAmount, pay.getServerId(),
                    pay.getRoleId(), pay.getRoleName());
            needToReport += ", Exception:" + ex;
            String reportToApi = logRequest.toJson();
            needToReport += ",reportToApi:" + reportToApi;
            // 记录到log api
            RequestExecutor.submit(logRequest);
        }
        // 记录调用
        RequestManager.requestWithLoading(new AdReportRequest(context.getApplicationContext(), "cycps", "2", needToReport), null, false);
    }

    /**
     * Fills the same pay bean as startPay, but sets no pay success time and calls orderLog. A
     * failure only appends the stack trace to the report of kind "4"; neither the catch nor the
     * listener submits a LogRequest.
     */
    @Override
    public void createOrder(Context context, SWPay pay,
                    String orderId, String realAmount, String payTime) {
        Log.d("SWCyCpsSdkImp", "order: " + pay.toString());
        Log.d("SWCyCpsSdkImp", "order: orderId = " + orderId);
        Log.d("SWCyCpsSdkImp", "order: realPrice = " + realAmount);

        final String userId = SpPrefs.getUserId(context.getApplicationContext());
        String needToReport = String.format("创亿下单上报调用,uid=%s, orderId=%s, realPrice=%s", userId, orderId, realAmount);
        if (!cpsSdkAvailable) {
            return;
        }

        if (null == cySdkClass) {
            return;
        }

        try {
            // com.cy.cpssdk.bean.CyCpsSdkPayLogBean
            Class payLogBeanClass = Class.forName("com.cy.cpssdk.bean.CyCpsSdkPayLogBean");
            Object payLogBeanObj = payLogBeanClass.getConstructor().newInstance();
            payLogBeanClass.getMethod("setOpenId", String.class).invoke(payLogBeanObj, userId);
            payLogBeanClass.getMethod("setGoodsName", String.class).invoke(payLogBeanObj, pay.getProductName());
            payLogBeanClass.getMethod("setGoodsId", String.class).invoke(payLogBeanObj, pay.getProductId());
            payLogBeanClass.getMethod("setPlayerId", String.class).invoke(payLogBeanObj, pay.getRoleId());
            payLogBeanClass.getMethod("setPlayerName", String.class).invoke(payLogBeanObj, pay.getRoleName());
            payLogBeanClass.getMethod("setServerId", String.class).invoke(payLogBeanObj, pay.getServerId());
            payLogBeanClass.getMethod("setServerName", String.class).invoke(payLogBeanObj, pay.getServerName());
            payLogBeanClass.getMethod("setLevel", String.class).invoke(payLogBeanObj, pay.getLevel());
            payLogBeanClass.getMethod("setVipLevel", String.class).invoke(payLogBeanObj, pay.getVip());
            payLogBeanClass.getMethod("setOrderId", String.class).invoke(payLogBeanObj, orderId);
            // payType 支付方式(1.微信2.支付宝3.其它)
            int channelType = 3;
            String channel = pay.getChannel();
            if (!TextUtils.isEmpty(channel)) {
                if (channel.contains("alipay")) {
                    channelType = 2;
                } else if (channel.contains("wxpay")) {
                    channelType = 1;
                }
            }
            payLogBeanClass.getMethod("setPayType", int.class).invoke(payLogBeanObj, channelType);
            // amount 支付金额
            int amount = 0;
            if (!TextUtils.isEmpty(realAmount)) {
                amount = Integer.parseInt(realAmount);
            }
            payLogBeanClass.getMethod("setAmount", int.class).invoke(payLogBeanObj, amount);

            // com.cy.cpssdk.utils.CyCpsSdkCallbackListener
            Class listenerInterface = Class.forName("com.cy.cpssdk.utils.CyCpsSdkCallbackListener");

            Object listenerImpl = Proxy.newProxyInstance(SWCyCpsSdkImp.class.getClassLoader(),
                    new Class[]{listenerInterface},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            if (args.length == 1) {
                                // com.cy.cpssdk.bean.HttpResBean
                                Class httpResBeanClass = Class.forName("com.cy.cpssdk.bean.HttpResBean");
                                Object httpResBeanObj = args[0];
                                int code = (Integer) httpResBeanClass.getMethod("getCode").invoke(httpResBeanObj);
                                if (0 == code) {
                                    // 服务器请求成功。
                                    Log.d("SWCyCpsSdkImp", "order: 下单成功");
                                } else {
                                    // 失败
                                    String msg = (String) httpResBeanClass.getMethod("getMsg").invoke(httpResBeanObj);
                                    Log.d("SWCyCpsSdkImp", "order: 下单失败，" + msg);
                                }
                            }
                            return null;
                        }
                    });
            cySdkClass.getMethod("orderLog", payLogBeanClass, listenerInterface).invoke(null, payLogBeanObj, listenerImpl);
        } catch (Exception e) {
            needToReport += ", Exception:" + stackTraceToString(e);
        }
        // 记录调用
        RequestManager.requestWithLoading(new AdReportRequest(context.getApplicationContext(), "cycps", "4", needToReport), null, false);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // Recorded before the availability checks, so currentActivity is set even without the SDK.
        // The Activity is then forwarded to activityCreate(Activity).
        this.currentActivity = activity;
        Log.d("SWCyCpsSdkImp", "onCreate: ");
        if (!cpsSdkAvailable) {
            return;
        }

        if (null == cySdkClass) {
            return;
        }

        try {
            cySdkClass.getDeclaredMethod("activityCreate", Activity.class).invoke(null, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onApplicationCreate(Object application) {
        Log.d("SWCyCpsSdkImp", "Application onCreate: ");
        if (!cpsSdkAvailable) {
            return;
        }

        if (null == cySdkClass) {
            return;
        }

        try {
            // The Object parameter is cast to Application; any other type raises
            // ClassCastException, which the catch prints.
            cySdkClass.getDeclaredMethod("appCreate", Context.class).invoke(null, ((Application) application).getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d("SWCyCpsSdkImp", "onNewIntent: ");
        if (!cpsSdkAvailable) {
            return;
        }

        if (null == cySdkClass) {
            return;
        }

        try {
            // Passes currentActivity along with the intent, so it relies on onCreate or onResume
            // having run first.
            cySdkClass.getDeclaredMethod("onNewIntent", Activity.class, Intent.class).invoke(null, currentActivity, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void attachBaseContext(Object baseContext, Context context) {
        // Only logs and checks availability; the SDK gets no call at this stage.
        Log.d("SWCyCpsSdkImp", "Application attachBaseContext: ");
        if (!cpsSdkAvailable) {
            return;
        }
    }

    /**
     * Calls the SDK's static method of this name that takes one Activity. A missing method or a
     * throwing call is printed and otherwise ignored. onResume, onStop and onRestart pass
     * their own names.
     */
    public final void invokeLifecycle(String funcName, Activity activity) {
        if (!cpsSdkAvailable) {
            return;
        }

        if (null == cySdkClass) {
            return;
        }

        try {
            // The lookup is repeated on every call. It matches only methods declared on CyCpsSdk
            // itself that take exactly one Activity, and invokes them with null as the static
            // receiver.
            cySdkClass.getDeclaredMethod(funcName, Activity.class).invoke(null, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders the exception's full stack trace as a String by printing it through a PrintWriter
     * into a StringWriter. The fallback text is returned only if printing throws.
     */
    public static String stackTraceToString(Exception e) {
        StringWriter sw = null;
        PrintWriter pw = null;
        String result = "printStackTrace()转换错误";
        try {
            sw = new StringWriter();
            pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            // Flushing the PrintWriter pushes any buffered text into the StringWriter before
            // toString reads it.
            pw.flush();
            sw.flush();
            result = sw.toString();
        } catch (Exception ex) {

        } finally {
            if (sw != null) {
                try {
                    // StringWriter.close has no effect but is declared to throw IOException, hence
                    // the inner catch.
                    sw.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
            if (pw != null) {
                pw.close();
            }
        }
        return result;
    }
}

/*
 * Connects the shared CommonAdApi lifecycle and event calls to the BaiduAction class, looking up
 * every call by reflection so the class is only needed at run time. init must run first with an
 * Application: it reads the action-set id and secret key from MetaDataReader, configures
 * BaiduAction and keeps a text summary in initInfo. registerEvent and loginEvent first send that
 * summary once through reportInitOnce and then log their action. Register and purchase events also
 * send their own AdReportRequest under "baidufeed". Reflection failures are printed and swallowed,
 * so a missing class does not stop the caller.
 */
package com.alrerix.clogic.in.helper.marketad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alrerix.package_.core.CommonAdApi;
import com.alrerix.package_.network.RequestManager;
import com.alrerix.package_.report2.AdReportRequest;
import com.alrerix.package_.util.MetaDataReader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class SWBaiDuActionSDKReflect implements CommonAdApi {
    /**
     * Set only by init. reportInitOnce and payEvent read it, so both need init to have received an
     * Application first.
     */
    public Application application;
    /**
     * Flipped before the init report is sent, so the report is attempted at most once, even if
     * that request fails.
     */
    public boolean reported = false;
    /**
     * Stays empty if init was not called or failed before its last step, in which case the
     * one-time report carries an empty summary.
     */
    public String initInfo = "";

    @Override
    public void init(Object application) {
        // Any other argument, including null, leaves the object uninitialised without logging an
        // error.
        if (application instanceof Application) {
            this.application = (Application) application;
            Log.i("SWBaiDuActionSDKReflect", "SWBaiDuActionSDK init is called");
            try {
                String baiDuActionSetID = MetaDataReader.getBaiduActionSetId(this.application);
                String baiDuSecretKey = MetaDataReader.getBaiduSecretKey(this.application);
                Log.i("SWBaiDuActionSDKReflect", "baiDuActionSetID=" + baiDuActionSetID + ",baiDuSecretKey=***");

                Class<?> baiduActionClass = Class.forName("com.baidu.mobads.action.BaiduAction");
                Method methodSetPrintLog = baiduActionClass.getDeclaredMethod("setPrintLog", boolean.class);
                methodSetPrintLog.invoke(null, true);
                Method methodInit = baiduActionClass.getDeclaredMethod("init", Context.class, long.class, String.class);
                // Long.parseLong throws NumberFormatException for a null or non-numeric id, and
                // that exception is not among the caught ones, so it leaves init.
                methodInit.invoke(null, this.application.getApplicationContext(), Long.parseLong(baiDuActionSetID), baiDuSecretKey);
                Method methodSetActivateInterval = baiduActionClass.getDeclaredMethod("setActivateInterval", Context.class, int.class);
                // Passes the Application object itself rather than its application context,
                // together with the fixed interval 7.
                methodSetActivateInterval.invoke(null, application, 7);
                Method methodEnableClip = baiduActionClass.getDeclaredMethod("enableClip", boolean.class);
                methodEnableClip.invoke(null, false);

                // Written only after all four reflective calls succeed, so a failure at any step
                // leaves initInfo empty.
                initInfo = String.format(" BaiduAction.init(application,baiDuActionSetID=%s,baiDuSecretKey=%s)", baiDuActionSetID, baiDuSecretKey);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void startApp(Activity currentActivity) {
        Log.i("SWBaiDuActionSDKReflect", "SWBaiDuActionSDK startApp is called");
    }

    @Override
    public void activateApp(Activity currentActivity) {
        Log.i("SWBaiDuActionSDKReflect", "SWBaiDuActionSDK activateApp is called, but do nothing");
        // Despite the log text, this calls setPrivacyStatus(1). Unlike the other methods it
        // catches every Exception.
        try {
            Class<?> baiDuActionClass = Class.forName("com.baidu.mobads.action.BaiduAction");
            Method methodPrivateStatus = baiDuActionClass.getDeclaredMethod("setPrivacyStatus", int.class);
            methodPrivateStatus.invoke(null, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void registerEvent(Activity currentActivity) {
        // Sends the init summary before the first register or login event; later calls skip it. It
        // runs outside the try, so a missing application fails here uncaught.
        reportInitOnce();
        try {
            Log.i("SWBaiDuActionSDKReflect", "SWBaiDuActionSDK registerEvent is called");
            Class<?> baiduActionClass = Class.forName("com.baidu.mobads.action.BaiduAction");
            Method methodLogAction = baiduActionClass.getDeclaredMethod("logAction", String.class);
            methodLogAction.invoke(null, "REGISTER");

            String actionConfig = String.format("BaiduAction.logAction(ActionType.REGISTER)");
            // Report type "1" marks the register event, while "0" is used for the init summary and
            // "2" for purchases.
            RequestManager.requestWithLoading(new AdReportRequest(currentActivity.getApplicationContext(), "baidufeed", "1", actionConfig), null, false);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loginEvent(Activity currentActivity) {
        reportInitOnce();
        try {
            Log.i("SWBaiDuActionSDKReflect", "SWBaiDuActionSDK loginEvent is called");
            Class<?> baiduActionClass = Class.forName("com.baidu.mobads.action.BaiduAction");
            Method methodLogAction = baiduActionClass.getDeclaredMethod("logAction", String.class);
            methodLogAction.invoke(null, "LOGIN");
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void payEvent(String payPrice) {
        Log.i("SWBaiDuActionSDKReflect", "SWBaiDuActionSDK payEvent is called");
        try {
            // Null, empty and exactly "0" are skipped with no call at all; "0.0" or "00" still go
            // through as zero.
            if (TextUtils.isEmpty(payPrice) || payPrice.equals("0")) {
            } else {
                // The price is multiplied by 100 as a double, so "12.5" becomes 1250.0. A
                // non-numeric price throws NumberFormatException, which escapes these catch
                // clauses.
                JSONObject actionParam = new JSONObject();
                //百度上报金额的单位为分,1元=100分.
                actionParam.put("purchase_money", Double.parseDouble(payPrice)*100);
                Class<?> baiduActionClass = Class.forName("com.baidu.mobads.action.BaiduAction");
                Method methodLogAction = baiduActionClass.getDeclaredMethod("logAction", String.class, JSONObject.class);
                methodLogAction.invoke(null, "PURCHASE", actionParam);

                String actionConfig = String.format(" BaiduAction.logAction(ActionType.PURCHASE,actionParam=%s)", actionParam.toString());
                // Uses the stored application, because this method receives no activity; it needs
                // init to have run.
                RequestManager.requestWithLoading(new AdReportRequest(application.getApplicationContext(), "baidufeed", "2", actionConfig), null, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume(Activity currentActivity) {
        Log.i("SWBaiDuActionSDKReflect", "SWBaiDuActionSDK onResume is called");
    }

    /**
     * Synchronized together with the flag check, so concurrent first events still produce a single
     * init report.
     */
    public final synchronized void reportInitOnce() {
        if (!reported) {
            reported = true;
            RequestManager.requestWithLoading(new AdReportRequest(application.getApplicationContext(), "baidufeed", "0", initInfo), null, false);
        }
    }

    @Override
    public void onPause(Activity currentActivity) {
        Log.i("SWBaiDuActionSDKReflect", "SWBaiDuActionSDK onPause is called, but It do nothing");
    }

    @Override
    public void setUserUniqueId(String id) {
        Log.i("dev-test", "SWBaiDuActionSDK setUserUniqueID is called, but It do nothing");
    }

    @Override
    public void onDestroy(Activity currentActivity) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}

/*
 * Forwards CommonAdApi calls to the GDTAction class by reflection. init reads the user action-set
 * id and app secret key through MetaDataReader, calls GDTAction.init with the application context
 * and keeps a summary in initInfo. startApp, registerEvent, payEvent and setUserUniqueId each call
 * a matching GDTAction method. Register and purchase also send an AdReportRequest under "tencent",
 * and registerEvent and loginEvent first send the init summary once. Reflection errors are
 * printed, not rethrown.
 */
package com.alrerix.clogic.in.helper.marketad;

import android.app.Activity;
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

public class SWGDTActionSDKReflect implements CommonAdApi {
    /**
     * Set before the request is made, so the init report is attempted at most once per object.
     */
    public boolean reported = false;
    public String initInfo = "";
    /**
     * Any Context is accepted. reportInitOnce and payEvent read it, so init must have run with a
     * Context first.
     */
    public Context context;

    @Override
    public void init(Object context) {
        // A non-Context argument, including null, is ignored silently.
        if (context instanceof Context) {
            this.context = (Context) context;
            Log.i("SWGDTActionSDKReflect", "SWGDTActionSDK init is called");
            try {

                String gdtUserActionSetID = MetaDataReader.getGdtUserActionSetId(this.context);
                String gdtAppSecretKey = MetaDataReader.getGdtAppSecretKey(this.context);
                Log.i("SWGDTActionSDKReflect", "gdtUserActionSetID=" + gdtUserActionSetID + ",gdtAppSecretKey=***");

                Class<?> gdtActionClass = Class.forName("com.qq.gdt.action.GDTAction");
                Method methodInit = gdtActionClass.getDeclaredMethod("init", Context.class, String.class, String.class);
                // The set id is passed as a String, so no numeric parsing can fail at this step.
                methodInit.invoke(null, this.context.getApplicationContext(), gdtUserActionSetID, gdtAppSecretKey);

                // Reached only when the class lookup, method lookup and call all succeed;
                // otherwise initInfo stays empty and the init report sends an empty summary.
                initInfo = String.format(" GDTAction.init(context,gdtUserActionSetID=%s,gdtAppSecretKey=%s)", gdtUserActionSetID, gdtAppSecretKey);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void startApp(Activity currentActivity) {
        try {
            Log.i("SWGDTActionSDKReflect", "SWGDTActionSDK startApp is called");
            Class<?> gdtActionClass = Class.forName("com.qq.gdt.action.GDTAction");
            Method methodLogAction = gdtActionClass.getDeclaredMethod("logAction", String.class);
            // Logs START_APP on every call, with no guard against repeats.
            methodLogAction.invoke(null, "START_APP");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void activateApp(Activity currentActivity) {
        Log.i("SWGDTActionSDKReflect", "SWGDTActionSDK activateApp is called, but do nothing");
    }

    @Override
    public void registerEvent(Activity currentActivity) {
        reportInitOnce();
        try {
            Log.i("SWGDTActionSDKReflect", "SWGDTActionSDK registerEvent is called");
            Class<?> gdtActionClass = Class.forName("com.qq.gdt.action.GDTAction");
            Method methodLogAction = gdtActionClass.getDeclaredMethod("logAction", String.class);
            methodLogAction.invoke(null, "REGISTER");

            String actionConfig = String.format("GDTAction.logAction(ActionType.REGISTER)");
            // Uses the activity's application context, so a null activity throws
            // NullPointerException, which no clause here catches.
            RequestManager.requestWithLoading(new AdReportRequest(currentActivity.getApplicationContext(), "tencent", "1", actionConfig), null, false);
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
        // Login only triggers the one-time init report; no GDTAction action is logged.
        reportInitOnce();
    }

    @Override
    public void payEvent(String payPrice) {
        Log.i("SWGDTActionSDKReflect", "SWGDTActionSDK payEvent is called");
        try {
            // Null, empty and exactly "0" skip both the GDTAction call and the report; other zero
            // spellings such as "0.00" are still sent as 0.0.
            if (TextUtils.isEmpty(payPrice) || payPrice.equals("0")) {
            } else {
                // Stores the price times 100 under "value", so "25" becomes 2500.0. A non-numeric
                // price throws NumberFormatException, which is not caught here.
                JSONObject actionParam = new JSONObject();
                //腾讯这里上报金额的单位为分,1元=100分.
                actionParam.put("value", Double.parseDouble(payPrice)*100);
                Class<?> gdtActionClass = Class.forName("com.qq.gdt.action.GDTAction");
                Method methodLogAction = gdtActionClass.getDeclaredMethod("logAction", String.class, JSONObject.class);
                methodLogAction.invoke(null, "PURCHASE", actionParam);

                String actionConfig = String.format(" GDTAction.logAction(ActionType.PURCHASE,actionParam=%s)", actionParam.toString());
                // Needs init to have set context; otherwise a NullPointerException is thrown that
                // no clause here catches.
                RequestManager.requestWithLoading(new AdReportRequest(context.getApplicationContext(), "tencent", "2", actionConfig), null, false);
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
        Log.i("SWGDTActionSDKReflect", "SWGDTActionSDK onResume is called");
    }

    /**
     * Synchronized together with the flag check, so two racing first events still send only one
     * report of type "0".
     */
    public final synchronized void reportInitOnce() {
        if (!reported) {
            reported = true;
            RequestManager.requestWithLoading(new AdReportRequest(context.getApplicationContext(), "tencent", "0", initInfo), null, false);
        }
    }

    @Override
    public void onPause(Activity currentActivity) {
        Log.i("SWGDTActionSDKReflect", "SWGDTActionSDK onPause is called, but It do nothing");
    }

    @Override
    public void setUserUniqueId(String id) {
        try {
            // Despite the log text, the id is forwarded unchanged to GDTAction.setUserUniqueId.
            Log.i("dev-test", "SWGDTActionSDK setUserUniqueID is called, but It do nothing");
            Class<?> gdtActionClass = Class.forName("com.qq.gdt.action.GDTAction");
            Method methodSetUserUniqueId = gdtActionClass.getDeclaredMethod("setUserUniqueId", String.class);
            methodSetUserUniqueId.invoke(null, id);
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
    public void onDestroy(Activity currentActivity) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}

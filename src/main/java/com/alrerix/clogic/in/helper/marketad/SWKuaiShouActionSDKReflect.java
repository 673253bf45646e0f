/*
 * Drives the TurboAgent class by reflection for CommonAdApi lifecycle calls. init registers a
 * dynamic-proxy listener that copies its string argument into oaid, then configures and starts
 * TurboAgent through initTurboAgent. activateApp retries that setup if it has not yet succeeded.
 * App start, page resume and pause, register and pay calls map to TurboAgent methods, and register
 * and pay also send an AdReportRequest under "kuaishou". The first register or login call sends
 * the init summary once, with oaid appended if a value has arrived by then, and onDestroy
 * unregisters the listener.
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

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class SWKuaiShouActionSDKReflect implements CommonAdApi {
    /**
     * Set by init and used only to get the application context for setup.
     */
    public Application application;
    /**
     * Set by activateApp and read by payEvent, so a payment before any activateApp call loses its
     * report (the resulting NullPointerException is caught).
     */
    public Activity activity;
    /**
     * Built by initTurboAgent from the three config values; reportInitOnce may append oaid to it
     * once.
     */
    public String initInfo = "";
    public boolean reported = false;

    /**
     * Written by the listener proxy and read once by reportInitOnce; it stays empty until the
     * listener delivers a value.
     */
    public String oaid = "";
    /**
     * Becomes true only after TurboAgent.init returns without error, so a failed setup is retried
     * by activateApp.
     */
    public boolean isKuaiShouInit = false;

    @Override
    public void init(Object application) {
        if (application instanceof Application) {
            this.application = (Application) application;
            try {
                Class<?> turboAgentClass = Class.forName("com.kwai.monitor.log.TurboAgent");

                Class<?> oaidListenerClass = Class.forName("com.kwai.monitor.log.OAIDListener");
                // The proxy implements OAIDListener without a compile-time dependency, using this
                // class's loader.
                Object oaidProxyObject = Proxy.newProxyInstance(SWKuaiShouActionSDKReflect.class.getClassLoader(),
                        new Class<?>[]{oaidListenerClass},
                        new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) {
                                // Any proxied call with exactly one argument is treated as the
                                // value callback: the argument is cast to String and stored in
                                // oaid. Every call returns null.
                                if (args.length == 1) {
                                    String currentOaidValue = (String) args[0];
                                    oaid = currentOaidValue;
                                    if (TextUtils.isEmpty(oaid)) {
                                        Log.i("SWKuaiShouActionSDKReflect", "invoke: currentOaidValue is empty");
                                    } else {
                                        Log.i("SWKuaiShouActionSDKReflect", "invoke: currentOaidValue = " + oaid);
                                    }
                                }
                                return null;
                            }
                        });
                // The listener is registered before setup and on every init call, even when
                // isKuaiShouInit is already true.
                Method registerOAIDListener = turboAgentClass.getDeclaredMethod("registerOAIDListener", Context.class, oaidListenerClass);
                registerOAIDListener.invoke(null, this.application.getApplicationContext(), oaidProxyObject);
                // Skipped when an earlier init or activateApp already completed setup.
                if (!isKuaiShouInit) {
                    initTurboAgent(this.application.getApplicationContext(), turboAgentClass);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        // Logged whether or not setup succeeded or the argument was an Application.
        Log.i("SWKuaiShouActionSDKReflect", "init: call");
    }

    /**
     * Synchronized so init and activateApp cannot build the config at the same time. A null
     * context returns at once and leaves isKuaiShouInit false.
     */
    public final synchronized void initTurboAgent(Context applicationContext, Class<?> turboAgentClass) {
        if (applicationContext == null) {
            return;
        }
        try {
            String kuaiShouAppId = MetaDataReader.getKsAppId(applicationContext);
            String kuaiShouAppName = MetaDataReader.getKsAppName(applicationContext);
            // The ad id from MetaDataReader is used as the channel.
            String kuaiShouAppChannel = MetaDataReader.getAdId(applicationContext);

            Class turboConfigClass = Class.forName("com.kwai.monitor.log.TurboConfig");
            Class turboConfigBuilderClass = Class.forName("com.kwai.monitor.log.TurboConfig$TurboConfigBuilder");
            Method turboConfigBuilderCreateMethod = turboConfigBuilderClass.getDeclaredMethod("create", Context.class);
            // create is static, so null is passed as the receiver; the builder it returns is then
            // configured.
            Object turboConfigBuilderObject = turboConfigBuilderCreateMethod.invoke(null, applicationContext);

            // getMethod searches the builder's runtime class, so public inherited methods are
            // found too. The setters' return values are discarded and build is called on the
            // object that create returned.
            Method turboConfigSetAppIdMethod = turboConfigBuilderObject.getClass().getMethod("setAppId", String.class);
            turboConfigSetAppIdMethod.invoke(turboConfigBuilderObject, kuaiShouAppId);

            Method turboConfigSetAppNameMethod = turboConfigBuilderObject.getClass().getMethod("setAppName", String.class);
            turboConfigSetAppNameMethod.invoke(turboConfigBuilderObject, kuaiShouAppName);

            Method turboConfigSetAppChannelMethod = turboConfigBuilderObject.getClass().getMethod("setAppChannel", String.class);
            turboConfigSetAppChannelMethod.invoke(turboConfigBuilderObject, kuaiShouAppChannel);
            Method turboConfigSetEnableDebugMethod = turboConfigBuilderObject.getClass().getMethod("setEnableDebug", boolean.class);
            // Debug mode is always turned on here.
            turboConfigSetEnableDebugMethod.invoke(turboConfigBuilderObject, true);

            Method turboConfigBuildMethod = turboConfigBuilderObject.getClass().getMethod("build");
            Object turboConfigObject = turboConfigBuildMethod.invoke(turboConfigBuilderObject);

            Method turboInitMethod = turboAgentClass.getDeclaredMethod("init", turboConfigClass);
            turboInitMethod.invoke(null, turboConfigObject);

            // Records the setup as readable text with the values filled in; for example, id "100"
            // gives the line ".setAppId(ksAppId=100)".
            initInfo = String.format("TurboAgent.init(TurboConfig.TurboConfigBuilder.create(context)\n" +
                    ".setAppId(ksAppId=%s)\n" +
                    ".setAppName(ksAppName=%s)\n" +
                    ".setAppChannel(okAdId=%s)\n" +
                    ".setEnableDebug(true)\n" +
                    ".build());", kuaiShouAppId, kuaiShouAppName, kuaiShouAppChannel);
            // Reached only after every reflective step succeeds; any caught failure leaves the
            // flag false, so the next activateApp tries again.
            isKuaiShouInit = true;
            Log.i("SWKuaiShouActionSDKReflect", "kuaiShouRealInit call done");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startApp(Activity currentActivity) {
        try {
            Log.i("SWKuaiShouActionSDKReflect", "startApp: call");
            Class<?> turboAgentClass = Class.forName("com.kwai.monitor.log.TurboAgent");
            // onAppActive is called on every startApp, with no guard against repeats.
            Method onAppActiveMethod = turboAgentClass.getDeclaredMethod("onAppActive");
            onAppActiveMethod.invoke(null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void activateApp(Activity currentActivity) {
        // The activity stored here is the one payEvent later uses for its report context.
        this.activity = currentActivity;
        Log.i("SWKuaiShouActionSDKReflect", "activateApp: call ");
        // Retries setup when init failed or never got an Application. ClassNotFoundException is
        // the only checked exception left to catch, because initTurboAgent handles the rest.
        if (!isKuaiShouInit) {
            try {
                Class<?> turboAgentClass = Class.forName("com.kwai.monitor.log.TurboAgent");
                initTurboAgent(this.activity.getApplicationContext(), turboAgentClass);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void registerEvent(Activity currentActivity) {
        // The init report uses this activity's context, so it is sent even if init never stored an
        // application.
        reportInitOnce(currentActivity);
        try {
            Log.i("SWKuaiShouActionSDKReflect", "registerEvent: TurboAgent.onRegister()");
            Class<?> turboAgentClass = Class.forName("com.kwai.monitor.log.TurboAgent");
            Method onResumeMethod = turboAgentClass.getDeclaredMethod("onRegister");
            // If onRegister throws, the exception skips the type "1" report below, so no report is
            // sent.
            onResumeMethod.invoke(null);

            String actionConfig = String.format("TurboAgent.onRegister();");
            RequestManager.requestWithLoading(new AdReportRequest(currentActivity.getApplicationContext(), "kuaishou", "1", actionConfig), null, false);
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
    public void loginEvent(Activity currentActivity) {
        // Login only triggers the one-time init report; no TurboAgent call is made.
        reportInitOnce(currentActivity);
    }

    @Override
    public void payEvent(String payPrice) {
        try {
            Log.i("SWKuaiShouActionSDKReflect", "payEvent: TurboAgent.onPay , price -> " + payPrice);
            Class turboAgentClass = Class.forName("com.kwai.monitor.log.TurboAgent");
            // The price is passed as given, with no ×100 scaling and no skip for empty or zero:
            // "6" becomes 6.0 and the report text reads "TurboAgent.onPay(value=6.0);". A null or
            // non-numeric price throws, and the final Exception clause catches it.
            double value = Double.parseDouble(payPrice);
            Method onPayMethod = turboAgentClass.getDeclaredMethod("onPay", double.class);
            onPayMethod.invoke(null,value);

            String message ="TurboAgent.onPay(value="+value+");";
            // If activateApp has not run, activity is null. onPay has already been invoked by
            // then, and the NullPointerException is caught, so only the report is lost.
            RequestManager.requestWithLoading(new AdReportRequest(activity.getApplicationContext(), "kuaishou", "2", message), null, false);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setUserUniqueId(String id) {
        Log.i("SWKuaiShouActionSDKReflect", "setUserUniqueID: call");
    }

    @Override
    public void onResume(Activity currentActivity) {
        try {
            Log.i("SWKuaiShouActionSDKReflect", "onResume: TurboAgent.onPageResume()");
            Class<?> turboAgentClass = Class.forName("com.kwai.monitor.log.TurboAgent");
            Method onResumeMethod = turboAgentClass.getDeclaredMethod("onPageResume", Activity.class);
            // Passes the activity itself to onPageResume, so each resumed screen is identified.
            onResumeMethod.invoke(null, currentActivity);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause(Activity currentActivity) {
        try {
            Log.i("SWKuaiShouActionSDKReflect", "onPause: TurboAgent.onPagePause()");
            Class<?> turboAgentClass = Class.forName("com.kwai.monitor.log.TurboAgent");
            Method onResumeMethod = turboAgentClass.getDeclaredMethod("onPagePause", Activity.class);
            // Mirrors onResume but calls onPagePause with the pausing activity.
            onResumeMethod.invoke(null, currentActivity);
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
        try {
            Class<?> turboAgentClass = Class.forName("com.kwai.monitor.log.TurboAgent");
            Method onResumeMethod = turboAgentClass.getDeclaredMethod("unRegisterOAIDListener");
            // Undoes the listener registration made in init.
            onResumeMethod.invoke(null);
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

    /**
     * Synchronized with the flag, so only the first register or login sends type "0". oaid is
     * appended only if it has arrived by then: initInfo "T" and oaid "x1" give "T,
     * kuaiShouOaid=x1". A value that arrives later is never reported.
     */
    public final synchronized void reportInitOnce(Activity currentActivity) {
        if (!reported) {
            reported = true;
            if (!TextUtils.isEmpty(oaid)) {
                initInfo = String.format("%s, kuaiShouOaid=%s", initInfo, oaid);
            }
            // currentActivity must be non-null. A NullPointerException here is not caught, and
            // because reported is already true, the report is not retried.
            RequestManager.requestWithLoading(new AdReportRequest(currentActivity.getApplicationContext(), "kuaishou", "0", initInfo), null, false);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}

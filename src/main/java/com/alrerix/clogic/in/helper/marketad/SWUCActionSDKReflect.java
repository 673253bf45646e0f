/*
 * Integrates a second attribution SDK, with classes under com.gism.sdk, purely through reflection,
 * so missing classes or methods end in printed stack traces instead of compile-time dependencies.
 * init stores the Application and runs initUCAdSDK, which builds a GismConfig from manifest
 * metadata, initialises the SDK, asks for the OAID through a dynamic-proxy callback and records
 * the init call in eventLog. Launch, register, pay and exit are forwarded as SDK events; startup,
 * register and pay also send an AdReportRequest tagged "uc" with code "0", "1" or "2". payEvent,
 * registerEvent and reportStartOnce read application, so init must have received an Application
 * first.
 */
package com.alrerix.clogic.in.helper.marketad;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.alrerix.package_.util.MetaDataReader;
import com.alrerix.package_.core.CommonAdApi;
import com.alrerix.package_.report2.AdReportRequest;
import com.alrerix.package_.network.RequestManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * UC广告渠道激活事件上报 starup register startApp activeApp payEvent
 * 统一管理层
 */
public class SWUCActionSDKReflect implements CommonAdApi {
    private static final String TAG = "SWUCActionSDKReflect";

    //在application中注入初始化API
    @Override
    public void init(Object application) {
        Log.i(TAG, "init: call");
        // Non-Application arguments, null included, are ignored, which leaves application null.
        if (application instanceof Application) {
            this.application = (Application) application;
            initUCAdSDK(this.application);
        }
    }

    /**
     * Set only by init, and read by payEvent, registerEvent and reportStartOnce.
     */
    public Application application;

    private void initUCAdSDK(Application application) {
        // The three metadata values are read before the try, so they are fetched even when the SDK
        // classes are absent.
        String ucAdAppId = MetaDataReader.getUcAdAppId(application.getApplicationContext());
        String ucAdAppName = MetaDataReader.getUcAdAppName(application.getApplicationContext());
        String okAdId = MetaDataReader.getAdId(application.getApplicationContext());
        try {
            Class<?> clazz = Class.forName("com.gism.sdk.GismConfig");
            Method newBuilderMethod = clazz.getDeclaredMethod("newBuilder", Application.class);
            // newBuilder is a static factory returning a builder. The setter calls below discard
            // their return values, so they rely on acting on this same builder object.
            Object instanceMethod = newBuilderMethod.invoke(null, application);
            Method appIDMethod = instanceMethod.getClass().getDeclaredMethod("appID", String.class);
            appIDMethod.invoke(instanceMethod, ucAdAppId);
            Method appName = instanceMethod.getClass().getDeclaredMethod("appName", String.class);
            appName.invoke(instanceMethod, ucAdAppName);
            Method appChannel = instanceMethod.getClass().getDeclaredMethod("appChannel", String.class);
            // The ad id from metadata is passed as the channel.
            appChannel.invoke(instanceMethod, okAdId);
            Method buildMethod = instanceMethod.getClass().getDeclaredMethod("build");
            Object config = buildMethod.invoke(instanceMethod);

            Class<?> sdkClazz = Class.forName("com.gism.sdk.GismSDK");
            Method initMethod = sdkClazz.getDeclaredMethod("init", clazz);
            initMethod.invoke(null, config);

            Class<?> oaidClazz = Class.forName("com.gism.sdk.callback.onOaidGetCallback");
            // The callback interface is known only by name at run time, so it is implemented as a
            // dynamic proxy.
            Object oaid = Proxy.newProxyInstance(SWUCActionSDKReflect.class.getClassLoader(),
                    new Class[]{oaidClazz}, new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            // hashCode, equals and toString are answered as for any object
                            if (method.getDeclaringClass() == Object.class) {
                                return "equals".equals(method.getName()) ? proxy == args[0] : method.invoke(this, args);
                            }
                            // 此方法为获取到OAID回调方法
                            if (args == null || args.length != 1) {
                                return null;
                            }
                            // The callback's single argument is taken as the OAID string and
                            // replaces any earlier ucOaid.
                            String oaid = (String) args[0];
                            ucOaid = oaid;
                            if (TextUtils.isEmpty(ucOaid)) {
                                Log.i(TAG, "invoke: currentOaidValue is empty");
                            } else {
                                Log.i(TAG, "invoke: currentOaidValue = " + ucOaid);
                            }
                            return null;
                        }
                    });
            Method getOaid = sdkClazz.getDeclaredMethod("getOaid", oaidClazz);
            // ucOaid changes only when the SDK invokes the proxy; if that has not happened by
            // reportStartOnce, the report goes out without it. eventLog is written only after this
            // call returns, so any exception above leaves it as it was.
            getOaid.invoke(null, oaid);
            //最后再更新eventLog值
            eventLog = String.format("GismSDK.init(GismConfig.newBuilder(application).appID(ucAdAppId=%s).appName(ucAdAppName=%s).appChannel(okAdId=%s).build());", ucAdAppId, ucAdAppName, okAdId);

        } catch (ClassNotFoundException e) {
            // Every branch only prints the trace, and init returns normally.
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }


    /**
     * Readable trace sent as the startup report body: set by initUCAdSDK, extended by activateApp,
     * and given the OAID by reportStartOnce.
     */
    public String eventLog = "";

    @Override
    public void onStartup(Activity activity) {
        reportStartOnce();
    }

    @Override
    public void startApp(Activity activity) {
        // No SDK event is sent for this hook; it only logs.
        Log.i(TAG, "startApp: call");
    }

    @Override
    public void payEvent(String price) {
        try {
            Log.i(TAG, "payEvent: GismSDK onEvent onPayEvent , price -> " + price);
            // An empty or null price skips both the SDK event and the report.
            if (!TextUtils.isEmpty(price)) {
                String channel = MetaDataReader.getAdId(application);
                Class<?> sdkClazz = Class.forName("com.gism.sdk.GismSDK");
                Class<?> builderClazz = Class.forName("com.gism.sdk.GismEventBuilder");
                Class<?> eventClazz = Class.forName("com.gism.sdk.event.IGismEvent");
                Method onPayEvent = builderClazz.getDeclaredMethod("onPayEvent");
                // onPayEvent is called statically to get a builder. The builder setters are found
                // with getMethod, so only public methods match.
                Object instanceMethod = onPayEvent.invoke(null);
                Method paySuccMethod = instanceMethod.getClass().getMethod("isPaySuccess", boolean.class);
                paySuccMethod.invoke(instanceMethod, true);
                Method payAmountMethod = instanceMethod.getClass().getMethod("payAmount", float.class);
                // The price must parse as a float, so "6.5" gives 6.5f; payLog records the raw
                // string, not the parsed number.
                payAmountMethod.invoke(instanceMethod, Float.parseFloat(price));

                Method payChannelNameMethod = instanceMethod.getClass().getMethod("payChannelName", String.class);
                payChannelNameMethod.invoke(instanceMethod, channel);

                Method buildMethod = instanceMethod.getClass().getMethod("build");
                Object eventObj = buildMethod.invoke(instanceMethod);
                Method onEvent = sdkClazz.getDeclaredMethod("onEvent", eventClazz);
                onEvent.invoke(null, eventObj);

                String payLog = String.format("GismSDK.onEvent(GismEventBuilder.onPayEvent().isPaySuccess(true).payAmount(value=%s).payChannelName(okAdId=%s).build());", price, channel);
                // Pay reports use code "2" and are sent on every successful call, with no
                // once-only guard.
                RequestManager.requestWithLoading(new AdReportRequest(application.getApplicationContext(), "uc", "2", payLog), null, false);
            }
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
    public void activateApp(Activity activity) {
        try {
            Log.i(TAG, "activateApp: call");
            Class<?> gismClazz = Class.forName("com.gism.sdk.GismSDK");
            Method onLaunchMethod = gismClazz.getDeclaredMethod("onLaunchApp");
            // The launch call is appended to eventLog, which reaches the server only if this runs
            // before reportStartOnce.
            onLaunchMethod.invoke(null);
            eventLog = String.format("%s\nGismSDK.onLaunchApp();", eventLog);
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
    public void onDestroy(Activity activity) {
        //退出时调用
        try {
            // The exit notification goes to the SDK only; no report request is sent.
            Class<?> gismClazz = Class.forName("com.gism.sdk.GismSDK");
            Method onExitMethod = gismClazz.getDeclaredMethod("onExitApp");
            onExitMethod.invoke(null);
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
    public void registerEvent(Activity activity) {
        // The startup report is flushed first, so a register call also triggers it if onStartup
        // never ran.
        reportStartOnce();
        try {
            Log.i(TAG, "registerEvent:GismSDK onEvent onRegisterEvent ");
            Class<?> gismClazz = Class.forName("com.gism.sdk.GismSDK");
            Class<?> builderClazz = Class.forName("com.gism.sdk.GismEventBuilder");
            Method onRegisterMethod = builderClazz.getDeclaredMethod("onRegisterEvent");
            Object builder = onRegisterMethod.invoke(null);
            Method registerMethod = builder.getClass().getMethod("isRegisterSuccess", boolean.class);
            registerMethod.invoke(builder, true);
            Method registerTypeMethod = builder.getClass().getMethod("registerType", String.class);
            registerTypeMethod.invoke(builder, "register");

            Method buildMethod = builder.getClass().getMethod("build");
            Object eventObj = buildMethod.invoke(builder);
            Class<?> eventClazz = Class.forName("com.gism.sdk.event.IGismEvent");
            Method onEventMethod = gismClazz.getDeclaredMethod("onEvent", eventClazz);
            onEventMethod.invoke(null, eventObj);

            // Register reports use code "1" and the Application's context; the Activity argument
            // is not used.
            RequestManager.requestWithLoading(new AdReportRequest(application.getApplicationContext(), "uc", "1", "GismSDK.onEvent(GismEventBuilder.onRegisterEvent().isRegisterSuccess(true).registerType(\"register\").build());"), null, false);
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
    public void onResume(Activity activity) {
        // onResume, onPause and setUserUniqueId only log for this SDK.
        Log.i(TAG, "onResume: call");
    }

    @Override
    public void onPause(Activity activity) {
        Log.i(TAG, "onPause: call");
    }

    @Override
    public void setUserUniqueId(String toUserUniqueID) {
        Log.i(TAG, "setUserUniqueID: call");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Latest OAID from the proxy callback; empty until that callback fires.
     */
    public String ucOaid = "";

    /**
     * Once true it is never reset, which limits each instance to one startup report.
     */
    public boolean reported = false;


    /**
     * synchronized makes the check-then-set atomic, so concurrent onStartup and registerEvent
     * calls still send a single report. For example, eventLog "G" with ucOaid "U" goes out as "G,
     * ucOaid=U" with code "0".
     */
    public final synchronized void reportStartOnce() {
        if (!reported) {
            reported = true;
            if (!TextUtils.isEmpty(ucOaid)) eventLog = String.format("%s, ucOaid=%s", eventLog, ucOaid);
            RequestManager.requestWithLoading(new AdReportRequest(application.getApplicationContext(), "uc", "0", eventLog), null, false);
        }
    }
}

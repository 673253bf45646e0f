/*
 * Drives an attribution SDK that is reached only through reflection, so the app builds and runs
 * whether or not those classes are present, and checked reflection exceptions are printed rather
 * than rethrown. init must come first: it stores the Application, switches appContext to its
 * context, builds and applies the SDK config, registers an OAID observer proxy and seeds eventLog
 * with a readable record of the init call. The later lifecycle and event methods forward to SDK
 * methods by name. Startup, register and purchase also send an AdReportRequest through
 * RequestManager, tagged "jrtt" with code "0", "1" or "2". The startup report goes out at most
 * once per instance and carries eventLog, plus the OAID if the observer has delivered one by then.
 */
package com.alrerix.clogic.in.helper.marketad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alrerix.clogic.out.SWApplication;
import com.alrerix.package_.util.MetaDataReader;
import com.alrerix.package_.core.CommonAdApi;
import com.alrerix.package_.report2.AdReportRequest;
import com.alrerix.package_.network.RequestManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 头条广告渠道激活事件上报 starup register startApp activeApp payEvent
 * 统一管理层
 */
public class SWTouTiaoActionSDKReflect implements CommonAdApi {
    private static final String TAG = "SWTouTiaoActionSDK";

    /**
     * Set only by init when it receives an Application; null until then.
     */
    public Application application;

    /**
     * Starts as the static SWApplication.context captured at construction, and initTouTiao
     * replaces it with the Application's context; reports sent before init use the former.
     */
    public Context appContext = SWApplication.context;

    /**
     * Readable trace of SDK calls that becomes the body of the one-time startup report:
     * initTouTiao overwrites it, startApp and activateApp append a line, and reportStartOnce may
     * append the OAID.
     */
    public String eventLog = "";

    //在application中注入初始化API
    @Override
    public void init(Object application) {
        Log.i(TAG, "TouTiaoActionSDKReflect init: ......");
        // Anything that is not an Application, null included, is ignored, which leaves the SDK
        // uninitialised and application null.
        if (application instanceof Application) {
            this.application = (Application) application;
            initTouTiao();
        }
    }

    //头条广告渠道init接口，通过反射来实现
    private void initTouTiao() {
        // Rebind to the Application's context so every SDK call below and every later report uses
        // it.
        if (application != null) {
            appContext = application.getApplicationContext();
        }
        Log.i(TAG, "TouTiaoActionSDKReflect init is called");
        try {
            // The config class is looked up first, so a missing SDK lands in the
            // ClassNotFoundException branch before any metadata is read.
            Class<?> configClazz = Class.forName("com.bytedance.applog.InitConfig");
            String adId = MetaDataReader.getAdId(appContext);
            // The channel joins platform and ad id with an underscore; for example, platform "p1"
            // and ad id "42" give "p1_42".
            String channel = String.format("%s_%s", MetaDataReader.getPlatform(appContext), adId);
            String touTiaoAppId = MetaDataReader.getTouTiaoAppId(appContext);
            Log.i(TAG, String.format("toutiao_appId = %s ，toutiao_channel = %s", touTiaoAppId, channel));
            // InitConfig is built with its two-String constructor (app id, channel), and each
            // setter below is looked up on that class and applied to this one instance.
            Object initConfig = configClazz.getConstructor(String.class, String.class).newInstance(touTiaoAppId, channel);
            // 设置 SDK 请求的 URI
            Method setUriConfigMethod = configClazz.getMethod("setUriConfig", int.class);
            setUriConfigMethod.invoke(initConfig, 0);
            Method setEnablePlay = configClazz.getMethod("setEnablePlay", boolean.class);
            setEnablePlay.invoke(initConfig, true);
            // 是否允许 SDK 采集IMEI信息
            Method setImeiEnable = configClazz.getMethod("setImeiEnable", boolean.class);
            setImeiEnable.invoke(initConfig, false);
            // 是否开启 SDK 自动打点
            Method setAutoTrackEnabled = configClazz.getMethod("setAutoTrackEnabled", boolean.class);
            setAutoTrackEnabled.invoke(initConfig, true);
            // 是否打开 Log 打印
            Method setLogEnable = configClazz.getMethod("setLogEnable", boolean.class);
            setLogEnable.invoke(initConfig, true);
            //是否允许 SDK 采集MAC信息
            Method setMacEnable = configClazz.getMethod("setMacEnable", boolean.class);
            setMacEnable.invoke(initConfig, false);
            //是否允许 SDK 采集 Android ID信息
            Method setAndroidIdEnabled = configClazz.getMethod("setAndroidIdEnabled", boolean.class);
            setAndroidIdEnabled.invoke(initConfig, false);
            Class<?> mAppLogClazz = Class.forName("com.bytedance.applog.AppLog");
            // Calls on AppLog made with a null receiver, here and below, only work because those
            // methods are static.
            Method setEncryptMode = mAppLogClazz.getDeclaredMethod("setEncryptAndCompress", boolean.class);
            setEncryptMode.invoke(null, true);
            Class<?> BDConvertClazz = Class.forName("com.bytedance.ads.convert.BDConvert");
            // Order matters here: the conversion helper receives the context and the AppLog
            // singleton first, then AppLog.init receives the prepared config.
            Object bdConvert = BDConvertClazz.getDeclaredMethod("getInstance").invoke(null);
            Class<?> mIAppLogClazz = Class.forName("com.bytedance.applog.IAppLogInstance");
            // The AppLog.getInstance result is passed where BDConvert.init declares
            // IAppLogInstance, so it must implement that interface.
            Object appLog = mAppLogClazz.getDeclaredMethod("getInstance").invoke(null);
            BDConvertClazz.getMethod("init", Context.class, mIAppLogClazz).invoke(bdConvert, appContext, appLog);
            // SDK 初始化
            Method initMethod = mAppLogClazz.getDeclaredMethod("init", Context.class, configClazz);
            initMethod.invoke(null, appContext, initConfig);
            Class<?> oaidClazz = Class.forName("com.bytedance.applog.IOaidObserver");
            // The observer interface is implemented as a dynamic proxy because it is known only by
            // name at run time; ttOaid is volatile so a value written on the callback's thread is
            // visible to reportStartOnce.
            Object oaid = Proxy.newProxyInstance(SWTouTiaoActionSDKReflect.class.getClassLoader(),
                    new Class[]{oaidClazz}, new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            // hashCode, equals and toString are answered as for any object
                            if (method.getDeclaringClass() == Object.class) {
                                // equals compares identity with the argument; hashCode and
                                // toString are answered by the handler object itself.
                                return "equals".equals(method.getName()) ? proxy == args[0] : method.invoke(this, args);
                            }
                            // 此方法为获取到OAID回调方法
                            if (args == null || args.length != 1) {
                                // Any callback that does not take exactly one argument is ignored
                                // and returns null.
                                return null;
                            }
                            //反射获取oaid参数
                            Object oaidObj = args[0];
                            // The OAID is read from a public field named id on whatever object the
                            // SDK passes in; getField finds only public fields.
                            Field idField = oaidObj.getClass().getField("id");
                            idField.setAccessible(true);
                            // The latest callback wins, and an empty or null id overwrites any
                            // earlier value.
                            ttOaid = (String) idField.get(oaidObj);
                            if (TextUtils.isEmpty(ttOaid)) {
                                Log.i(TAG, "invoke: currentOaidValue is empty");
                            } else {
                                Log.i(TAG, "invoke: currentOaidValue = " + ttOaid);
                            }
                            return null;
                        }
                    });
            Method setOaidObserver = mAppLogClazz.getDeclaredMethod("setOaidObserver", oaidClazz);
            Object obj = mAppLogClazz.newInstance();
            // The observer is set on a fresh AppLog created with its no-arg constructor, not
            // through a null receiver. eventLog is overwritten only after this call returns; an
            // exception anywhere above leaves eventLog as it was.
            setOaidObserver.invoke(obj, oaid);
            //在applog sdk的AppLog的init方法调用后再转换为String
            eventLog = String.format(
                    "AppLog.init(context, config=InitConfig(appId=%s, channel=%s));"
                    , touTiaoAppId, channel);
        } catch (ClassNotFoundException e) {
            // Only the missing-class case logs a message; every branch just prints the trace, and
            // init then returns normally.
            e.printStackTrace();
            Log.i(TAG, "TouTiaoActionSDKReflect there is no com.bytedance.applog.InitConfig exist");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    /**
     * Latest OAID delivered by the observer proxy; empty until that callback fires.
     */
    public volatile String ttOaid = "";

    @Override
    public void onStartup(Activity activity) {
        reportStartOnce();
    }

    /**
     * Guard for reportStartOnce; once true it is never reset, so each instance sends at most one
     * startup report.
     */
    public boolean reported = false;


    /**
     * synchronized makes the check-and-set on reported atomic, so onStartup and registerEvent
     * racing still send one report. The OAID suffix is added only when present; for example,
     * eventLog "A" with ttOaid "X" goes out as "A, ttOaid=X" with code "0". The report is sent
     * even if init failed, in which case eventLog may be empty.
     */
    public final synchronized void reportStartOnce() {
        if (!reported) {
            reported = true;
            if (!TextUtils.isEmpty(ttOaid)) eventLog = String.format("%s, ttOaid=%s", eventLog, ttOaid);
            RequestManager.requestWithLoading(new AdReportRequest(appContext, "jrtt", "0", eventLog), null, false);
        }
    }

    @Override
    public void startApp(Activity activity) {
        // Posts an event named "startApp" and appends a line to eventLog; the appended line
        // reaches the server only if this runs before reportStartOnce.
        try {
            Log.i(TAG, "TouTiaoActionSDKReflect startApp is called");
            Class<?> mAppLogClazz = Class.forName("com.bytedance.applog.AppLog");
            Method postEventMethod = mAppLogClazz.getDeclaredMethod("onEventV3", String.class);
            postEventMethod.invoke(null, "startApp");
            eventLog = String.format("%s\nAppLog.onEventV3(\"active_app\");", eventLog);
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
    public void payEvent(String price) {
        try {
            Log.i(TAG, "TouTiaoActionSDKReflect payEvent is called");
            // A missing or unparsable price becomes 0 rather than aborting: "6" gives 6, while
            // "6.5" throws NumberFormatException, which is printed, and 0 is kept.
            int value = 0;
            try {
                if (!TextUtils.isEmpty(price)) {
                    value = Integer.parseInt(price);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Class<?> mGameReportHelper = Class.forName("com.bytedance.applog.game.GameReportHelper");
            Method postEventMethod = mGameReportHelper.getDeclaredMethod("onEventPurchase", String.class, String.class, String.class, int.class, String.class, String.class, boolean.class, int.class);
            // The arguments match the eight-parameter signature looked up above: empty strings for
            // the text fields, 1, the currency symbol, true, and the parsed value last.
            postEventMethod.invoke(null, "", "", "", 1, "", "¥", true, value);
            String purchaseLog = String.format("GameReportHelper.onEventPurchase(null, null, null, 1, null, null, true, value=%s);", value);
            // Purchases are reported with code "2" on every call, with no once-only guard; the
            // request is skipped if any reflective step above threw.
            RequestManager.requestWithLoading(new AdReportRequest(appContext, "jrtt", "2", purchaseLog), null, false);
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
            Log.i(TAG, "TouTiaoActionSDKReflect activateApp is called");
            Class<?> mAppLogClazz = Class.forName("com.bytedance.applog.AppLog");
            // Same static onEventV3 lookup as startApp, but the event is named active_app.
            Method postEventMethod = mAppLogClazz.getDeclaredMethod("onEventV3", String.class);
            postEventMethod.invoke(null, "active_app");
            eventLog = String.format("%s\nAppLog.onEventV3(\"active_app\");", eventLog);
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
        // The one-time startup report is flushed before the register event, so a register call
        // also triggers it if onStartup never ran.
        reportStartOnce();
        try {
            Log.i(TAG, "TouTiaoActionSDKReflect registerEvent is called");
            Class<?> mGameReportHelperClazz = Class.forName("com.bytedance.applog.game.GameReportHelper");
            Method eventRegisterMethod =
                    mGameReportHelperClazz.getDeclaredMethod("onEventRegister", String.class, boolean.class);
            final String userTag = "examplesdk";
            eventRegisterMethod.invoke(null, userTag, true);
            // Register reports use code "1" and the Activity's application context rather than
            // appContext, and are sent only if the SDK call succeeded.
            RequestManager.requestWithLoading(new AdReportRequest(activity.getApplicationContext(), "jrtt", "1", "GameReportHelper.onEventRegister(\"examplesdk\", true)"), null, false);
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
        try {
            Log.i(TAG, "onResume is called");
            Class<?> mAppLogClazz = Class.forName("com.bytedance.applog.AppLog");
            // onResume and onPause pass the Activity itself as the Context argument the SDK method
            // expects.
            Method onResumeMethod = mAppLogClazz.getDeclaredMethod("onResume", Context.class);
            onResumeMethod.invoke(null, activity);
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
    public void onPause(Activity activity) {
        try {
            Log.i(TAG, "onPause is called");
            Class<?> mAppLogClazz = Class.forName("com.bytedance.applog.AppLog");
            Method onPauseMethod = mAppLogClazz.getDeclaredMethod("onPause", Context.class);
            onPauseMethod.invoke(null, activity);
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
    }

    @Override
    public void setUserUniqueId(String toUserUniqueID) {

        try {
            Log.i(TAG, "setUserUniqueID is called");
            Class<?> mAppLogClazz = Class.forName("com.bytedance.applog.AppLog");
            Method setUserUniqueMethod = mAppLogClazz.getDeclaredMethod("setUserUniqueID", String.class);
            // The id is passed through unchanged, null included.
            setUserUniqueMethod.invoke(null, toUserUniqueID);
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}

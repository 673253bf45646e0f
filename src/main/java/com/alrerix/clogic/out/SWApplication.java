/*
 * Application entry point that sets up logging, the database, the SDK dispatcher, an attribution
 * ad SDK and an optional CPS order reporter. attachBaseContext stores the base context in a static
 * field, installs the main-thread crash guard and queues the CPS attach step. onCreate picks an ad
 * SDK implementation from a manifest metadata name and hands SdkController runnables for device-ID
 * registration, channel init and CPS init. SdkController decides when those runnables run. The
 * static fields give other classes, such as CrashReporter, shared access to the context,
 * dispatcher and ad API.
 */
package com.alrerix.clogic.out;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alrerix.clogic.in.helper.marketad.SWBaiDuActionSDKReflect;
import com.alrerix.clogic.in.helper.marketad.SWGDTActionSDKReflect;
import com.alrerix.clogic.in.helper.marketad.SWKuaiShouActionSDKReflect;
import com.alrerix.clogic.in.helper.marketad.SWTouTiaoActionSDKReflect;
import com.alrerix.clogic.in.helper.marketad.SWUCActionSDKReflect;
import com.alrerix.clogic.in.helper.plugin.mdid.DeviceIdentifierHelper;
import com.alrerix.package_.core.CommonAdApi;
import com.alrerix.package_.entry.OrderReporter;
import com.alrerix.order.DbManager;
import com.alrerix.package_.sdkapi.CrashReporter;
import com.alrerix.package_.sdkapi.SdkDispatcher;
import com.alrerix.package_.util.Logger;
import com.alrerix.package_.util.MetaDataReader;
import com.alrerix.package_.util.SdkController;
import com.ralvotor.sdk.YQApplication;

public class SWApplication extends YQApplication {

    /**
     * These statics are written in onCreate or attachBaseContext and stay null until then, and
     * commonAdApi stays null when the ad SDK name matches none of the known values.
     */
    public static CommonAdApi commonAdApi;
    public static SdkDispatcher sdkDispatcher;
    public static Context context;

    /**
     * 渠道初始化
     */
    private void channelInit() {
        Log.i("dev-test", "SWApplication channelInit");
        // commonAdApi is null when no known ad SDK was configured, and then channel init does
        // nothing.
        if (commonAdApi != null) {
            commonAdApi.init(this);
        }
    }

    /**
     * CPS初始化
     */
    private void cpsAttachBaseContext(final Context base) {
        OrderReporter.getInstance().attachBaseContext(this, base);
    }

    /**
     * CPS初始化
     */
    private void cpsOnCreate() {
        OrderReporter.getInstance().init(this);
    }

    /**
     * 获取当前进程名
     *
     * @param context 上下文
     * @return 进程名
     */
    public static String getProcessName(Context context) {
        // Scans every running process and keeps the last entry whose pid matches this process. It
        // returns null when no entry matches or when any exception is thrown, for example if the
        // process list is null.
        Logger.logDebug("开始获取进程数据");
        String processName = null;
        int pid = android.os.Process.myPid();
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
                Logger.logDebug("开始获取进程数据111111111111");
                if (appProcess.pid == pid) {
                    processName = appProcess.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return processName;
    }

    @Override
    public void attachBaseContext(final Context base) {
        super.attachBaseContext(base);
        // The context is stored before the looper guard is installed because CrashReporter reads
        // SWApplication.context when it reports a crash.
        context = base;
        // Thread Looper 守卫
        CrashReporter.installLooperGuard();
        // CPS初始化
        String cps = MetaDataReader.readMetaData(base, "SW_CPS_SDK");
        // The CPS attach step is only queued when the SW_CPS_SDK metadata is non-empty, and
        // SdkController decides when it runs.
        if (!TextUtils.isEmpty(cps)) {
            SdkController.getInstance().setCpsAttachBaseContextRunnable(new Runnable() {
                @Override
                public void run() {
                    cpsAttachBaseContext(base);
                }
            });
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Debug初始化
        Logger.initDebugFlag(this);
        // 数据库初始化
        DbManager.getInstance().initDatabase(this);
        // SDK分发器初始化
        sdkDispatcher = new SdkDispatcher(getApplicationContext());

        // 广告SDK初始化
        final String adSdkName = MetaDataReader.getAdSdkName(this);
        // The metadata name is matched exactly against five ad SDK names, and any other non-empty
        // value leaves commonAdApi unset.
        if (!TextUtils.isEmpty(adSdkName)) {
            if ("SWTouTiaoActionSDK".equals(adSdkName)) {
                commonAdApi = new SWTouTiaoActionSDKReflect();
            } else if ("SWKuaiShouActionSDK".equals(adSdkName)) {
                commonAdApi = new SWKuaiShouActionSDKReflect();
            } else if ("SWGDTActionSDK".equals(adSdkName)) {
                commonAdApi = new SWGDTActionSDKReflect();
            } else if ("SWUCActionSDK".equals(adSdkName)) {
                commonAdApi = new SWUCActionSDKReflect();
            } else if ("SWBaiDuActionSDK".equals(adSdkName)) {
                commonAdApi = new SWBaiDuActionSDKReflect();
            }
            if (commonAdApi != null) {
                // 百度渠道立即初始化
                if ("SWBaiDuActionSDK".equals(adSdkName)) {
                    channelInit();
                }
                // 设备ID注册
                // 处理回调
                Log.i("dev-test", "onCreate: setCallback");
                SdkController.getInstance().setCallbackRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // Device-identifier registration runs inside the deferred callback for
                        // every configured ad SDK, including Baidu.
                        DeviceIdentifierHelper.register(SWApplication.this);
                        if (!"SWBaiDuActionSDK".equals(adSdkName)) {
                            channelInit();
                        }
                    }
                });
            }
        }
        // CPS初始化
        String cps = MetaDataReader.readMetaData(getApplicationContext(), "SW_CPS_SDK");
        // Mirrors the check in attachBaseContext, so the CPS init runnable is queued only when the
        // CPS attach runnable was also queued.
        if (!TextUtils.isEmpty(cps)) {
            SdkController.getInstance().setCpsOnCreateRunnable(new Runnable() {
                @Override
                public void run() {
                    cpsOnCreate();
                }
            });
        }
    }
}

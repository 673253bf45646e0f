/*
 * Collects device, app and user details into a static map, adds the exception stack trace and
 * uploads the text through RequestManager. installLooperGuard keeps the main thread alive after an
 * uncaught throwable by looping Looper.loop inside a posted message and reporting each throwable
 * instead. Reporting reads SWApplication.context, so the application must have stored it first.
 * deviceInfo is shared and only ever grows, so keys written by an earlier report remain unless a
 * later report overwrites them. UserCallbackWrapper forwards both callback outcomes unchanged to a
 * delegate.
 */
package com.alrerix.package_.sdkapi;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.alrerix.clogic.out.ICallback;
import com.alrerix.clogic.out.SWApplication;
import com.alrerix.clogic.out.SWUser;
import com.alrerix.package_.network.RequestManager;
import com.alrerix.package_.crash.CrashRequest;
import com.alrerix.package_.util.DeviceInfo;
import com.alrerix.package_.util.MetaDataReader;
import com.alrerix.package_.util.SdkController;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class CrashReporter {

    /**
     * The Handler is bound to the main looper, so the posted guard runs on the main thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    // 设备信息
    public static Map<String, String> deviceInfo = new HashMap<>();

    /**
     * 上报崩溃
     *
     * @param e 异常
     */
    public static void reportCrash(Throwable e) {
        uploadCrash(e);
    }

    public static void uploadCrash(Throwable e) {
        // Device info must be collected before buildCrashInfo, because buildCrashInfo only reads
        // the shared map.
        collectDeviceInfo(SWApplication.context);
        // 打包异常
        final String crashInfo = buildCrashInfo(e);
        // 发送崩溃上报
        RequestManager.requestWithLoading(new CrashRequest(SWApplication.context, crashInfo), null, false);

        String errorInfo = Log.getStackTraceString(e);
        // 特殊情况
        if (!errorInfo.contains("Service.startForeground()") && !errorInfo.contains("com.swift.sandhook")) {
            if (errorInfo.contains("ClipboardService")) {
                Toast.makeText(SWApplication.context, "未能访问到剪切板服务", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static String buildCrashInfo(Throwable e) {
        final StringBuilder sb = new StringBuilder();
        // Entries come out in HashMap order, so the order of the lines is unspecified.
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            sb.append(entry.getKey() + " = " + entry.getValue() + "\n");
        }

        final StringWriter writer = new StringWriter();
        final PrintWriter pw = new PrintWriter(writer);
        e.printStackTrace(pw);
        Throwable cause = e.getCause();
        if (cause != null) {
            cause.printStackTrace(pw);
        }
        pw.close();
        final String result = writer.toString();
        sb.append(result);

        String crashInfo = sb.toString();
        Log.d("dev-test", "crashInfo = " + crashInfo);
        return crashInfo;
    }

    /**
     * Looper守护
     */
    public static void installLooperGuard() {
        // Once the main looper runs this message, Looper.loop is re-entered from inside it. A
        // throwable that escapes any message is then caught here, reported, and the loop starts
        // again, so the main thread does not die.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (; ; ) {
                    try {
                        Looper.loop();
                    } catch (Throwable e) {
                        reportCrash(e);
                    }
                }
            }
        });
    }

    /**
     * 收集设备参数信息
     *
     * @param ctx 上下文
     */
    public static void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            // App and metadata keys are written only when the package lookup succeeds. A
            // NameNotFoundException skips them and still falls through to the Build fields.
            if (pi != null) {
                final String packageName = pi.applicationInfo.packageName;
                // A null versionName is stored as the text "null" so that the map never holds a
                // null value.
                final String versionName = pi.versionName == null ? "null" : pi.versionName;
                final String versionCode = pi.versionCode + "";
                final String gameId = MetaDataReader.getGameId(ctx);
                final String adId = MetaDataReader.getAdId(ctx);
                final SWUser swUser = SdkController.getInstance().getCurrentUser();
                // The user keys are written only while a user is logged in, so values from an
                // earlier report can remain after logout.
                if (swUser != null) {
                    deviceInfo.put("用户ID", swUser.getUserId());
                    deviceInfo.put("账号名", swUser.getUserName());
                }
                deviceInfo.put("手机型号", DeviceInfo.getDeviceModel());
                deviceInfo.put("手机系统版本", DeviceInfo.getOsVersion());
                deviceInfo.put("包名", packageName);
                deviceInfo.put("版本名", versionName);
                deviceInfo.put("版本号", versionCode);
                deviceInfo.put("游戏ID", gameId);
                deviceInfo.put("子包ID", adId);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("dev-test", "收集设备信息出错", e);
        }

        // Reads every static field of Build by reflection, using get(null) because the fields are
        // static. A field whose value fails to read is logged and skipped without stopping the
        // loop.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
                Log.e("dev-test", "收集奔溃日志出错", e);
            }
        }
    }

    /**
     * Passes both onPositive and onNegative straight through to the wrapped delegate and adds no
     * behaviour of its own.
     */
    public static final class UserCallbackWrapper implements ICallback<SWUser> {

        public final ICallback<SWUser> delegate;

        public UserCallbackWrapper(ICallback<SWUser> delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onPositive(SWUser value) {
            delegate.onPositive(value);
        }

        @Override
        public void onNegative(Bundle data) {
            delegate.onNegative(data);
        }
    }
}

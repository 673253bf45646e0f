/*
 * Runs a caller's runnable only after handling the Android runtime permissions for phone state and
 * storage. A refusal does not stop the runnable from running. ensurePhonePermission may show a
 * DeviceDialog, and its agree button leads through PhoneStateClickListener and
 * PhoneStatePermissionCallback to a phone-state request and then to checkStoragePermission. Every
 * request goes through requestPermission, which parks a single callback in a static field. The
 * host activity must forward its permission result to onRequestPermissionsResult, which hands it
 * to that callback. Refusals are saved in SpPrefs, so later calls run the runnable without asking
 * again.
 */
package com.alrerix.package_.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.alrerix.package_.dialog3.DeviceDialog;

public class PermissionUtil {
    /**
     * Sent with every request, but the result handler does not compare it, so its value does not
     * affect routing.
     */
    public static int requestCode = 10;
    /**
     * Holds only the latest request's callback. A second request made before the first is answered
     * replaces it, and it is not cleared after a result is delivered.
     */
    public static PermissionCallback callback;


    public static void runWithStoragePermission(Activity activity, Runnable runnable) {
        checkStoragePermission(activity, runnable);
    }

    /**
     * Reaches the runnable along several paths. It runs at once if runtime checks do not apply, if
     * certain ad SDK meta-data is set, on API 29 or higher, or if phone state is held or was
     * refused before. In the remaining case it runs later from the dialog flow.
     */
    public static void ensurePhonePermission(Activity activity, Runnable runnable) {
        Log.i("xqx-test", "PermissionUtil init ...");
        //首先判断<6.0将默认同意开启相关权限
        boolean needsPermissionRequest = needsRuntimePermission(activity);
        // When this is false, permissions are granted at install time, so the else branch runs the
        // runnable directly.
        if (needsPermissionRequest) {
            //接入了头条或百度的行为上报时直接执行
            if ("SWTouTiaoActionSDK".equals(MetaDataReader.getAdSdkName(activity)) ||
                    "SWBaiDuActionSDK".equals(MetaDataReader.getAdSdkName(activity)) ||
                    "true".equals(MetaDataReader.readMetaData(activity, "SWBaiDuActionApi"))) {
                // With these meta-data values present, the phone-state request is skipped entirely
                // and storage is not checked here either.
                runnable.run();
                return;
            }
            Log.i("xqx-test", "PermissionUtil isNeedToRequestPermission ...");
            //android10.0  (api 29 ) 及以上不申请手机状态权限
            boolean isAndroid10OrAbove = isAndroid10OrAbove(activity);
            if (isAndroid10OrAbove) {
                Log.i("xqx-test", "PermissionUtil isPhoneVersionAboveTen ...");
                runnable.run();
                return;
            } else {
                Log.i("xqx-test", "PermissionUtil isPhoneVersionAboveTen else ...");

                // Any state other than PERMISSION_DENIED counts as held; see hasPermission.
                boolean hadPhoneStatePermission = hasPermission(activity, Manifest.permission.READ_PHONE_STATE);

                boolean imeiDisableSwitch = SpPrefs.isImeiDisabled(activity);
                Log.i("xqx-test", "init: hadPhoneStatePermission = " + hadPhoneStatePermission);
                Log.i("xqx-test", "init: imeiDisableSwitch = " + imeiDisableSwitch);
                // The dialog appears only if the permission is missing and it was not refused
                // earlier; a refusal sets the IMEI-disabled flag in PhoneStatePermissionCallback.
                if (!hadPhoneStatePermission && !imeiDisableSwitch) {
                    Log.i("xqx-test", "需要展示提示");
                    // The dialog text comes from the SW_INFO_TEXT meta-data, and the built-in text
                    // is used when that value is missing or empty.
                    String dialogText = MetaDataReader.readMetaData(activity, "SW_INFO_TEXT");
                    if (TextUtils.isEmpty(dialogText)) {
                        dialogText = "为确保您的游戏体验，我们将在您使用我们的服务过程中申请以下权限，届时您可以选择同意或者拒绝开启相关权限，若是拒绝则会影响部分功能:\n" +
                                "通话\n" +
                                "识别设备并保证游戏正常运行\n" +
                                "设备\n" +
                                "识别设备并保证游戏正常运行\n" +
                                "存储\n" +
                                "保存图片并体验游戏分享等功能";
                    }

                    // The runnable is handed to the listener instead of being run here, so it only
                    // runs once the dialog flow reaches a permission callback.
                    DeviceDialog dialog = new DeviceDialog(activity, dialogText,
                            new PhoneStateClickListener(activity, runnable));
                    dialog.show();
                } else {
                    Log.i("xqx-test", "5.0版本，不申请存储权限了，注册之后会询问是否授权");
                    runnable.run();
                }
            }
        } else {
            runnable.run();
        }
    }

    /**
     * Returns false for a null activity, so a missing activity is treated like an older Android
     * version.
     */
    public static boolean isAndroid10OrAbove(Activity activity) {
        return activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * The runnable runs whether storage is granted or denied.
     */
    public static void requestStoragePermission(final Activity activity, final Runnable runnable) {
        Log.i("xqx-test", "请求存储权限...");
        PermissionUtil.requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                Log.i("xqx-test", "请求存储权限...onPermissionGranted");
                runnable.run();
            }

            @Override
            public void onPermissionDenied() {
                Log.i("xqx-test", "请求存储权限...onPermissionDenied");
                runnable.run();
                // The refusal flag is written after the runnable returns, so a runnable that
                // checks storage again would still see the flag unset.
                SpPrefs.setStorageDisabled(activity, true);
            }
        });
    }

    /**
     * 权限申请结果，交给最近一次申请时设置的回调处理
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The requestCode argument is ignored, and only grantResults[0] is read. An empty result
        // array (an interrupted request) counts as denied, so the pending runnable still runs.
        Log.i("xqx-test", "PermissionUtil onRequestPermissionsResult: ...." + "requestCode = " + requestCode);
        // Copying the field to a local keeps this result bound to one callback, even if that
        // callback starts a new request that replaces the field.
        PermissionCallback callback = PermissionUtil.callback;
        if (callback != null) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callback.onPermissionGranted();
            } else {
                callback.onPermissionDenied();
            }
        } else {
            Log.i("PermissionsUtil", "PermissionUtil onRequestPermissionsResult: mOnPermissionCallback == null");
        }
    }

    /**
     * A storage refusal saved earlier counts the same as a grant here: the runnable runs and no
     * new prompt appears.
     */
    public static void checkStoragePermission(final Activity activity, final Runnable runnable) {
        boolean hadStoragePermission = hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        boolean storageDisableSwitch = SpPrefs.isStorageDisabled(activity);
        if (hadStoragePermission || storageDisableSwitch) {
            runnable.run();
        } else {
            requestStoragePermission(activity, runnable);
        }
    }

    /**
     * For each result forwarded to onRequestPermissionsResult, exactly one of these two methods is
     * called.
     */
    public interface PermissionCallback {
        void onPermissionGranted();
        void onPermissionDenied();
    }

    /**
     * 进行权限申请
     *
     * @param permission 需要（危险权限）在AndroidManifest中申请的权限
     */
    public static void requestPermission(Activity activity, String permission, PermissionCallback callback) {
        Log.i("xqx-test", "PermissionUtil onRequestPermissionsResult: requestPermission");
        // Results reach the callback only through onRequestPermissionsResult, which reads the
        // static field. It is set first, as a request the system cancels at once answers within
        // the call.
        PermissionUtil.callback = callback;
        // Only one permission is requested, so grantResults[0] in the result handler is the answer
        // for that permission.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }


    /**
     * 判断是否需要（危险权限）检测
     */
    public static boolean needsRuntimePermission(Activity activity) {
        // Runtime checks apply only when both the app's targetSdkVersion and the device are at API
        // 23 or higher. For example, an app targeting 22 on an API 28 device returns false.
        return activity != null && activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 判断是否已拥有该权限
     */
    public static boolean hasPermission(Activity activity, String permission) {
        if (activity == null || TextUtils.isEmpty(permission)) {
            return false;
        }

        // Treats any state other than PERMISSION_DENIED as held, which differs from
        // checkPermission, where only PERMISSION_GRANTED counts.
        return ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_DENIED;
    }

    /**
     * 检测当前权限
     *
     * @param context    context
     * @param permission permission
     * @return boolean
     */
    public static boolean checkPermission(Context context, String permission) {
        if (TextUtils.isEmpty(permission)) {
            return false;
        }
        boolean permOk = false;
        // permOk starts false, and only PERMISSION_GRANTED sets it to true, so any other state
        // returns false.
        int state = ContextCompat.checkSelfPermission(context, permission);
        if (PackageManager.PERMISSION_DENIED == state) {
            Logger.logDebug(permission + "is denied");
            permOk = false;
        } else if (state == PackageManager.PERMISSION_GRANTED) {
            Logger.logDebug(permission + "is granted");
            permOk = true;
        }
        return permOk;
    }

    /**
     * 检测是否有读写存储权限 true表示有此权限 false表示无此权限
     *
     * @param context context
     * @return true表示有此权限 false表示无此权限
     */
    public static boolean hasStoragePermission(Context context) {
        // Unlike checkStoragePermission, this only reports the state: it never prompts and ignores
        // the saved refusal flag.
        return checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

}

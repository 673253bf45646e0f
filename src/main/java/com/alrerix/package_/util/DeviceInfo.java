/*
 * Collects device and app identifiers as strings: MAC address, Android ID, IMEI, operator type,
 * version code, install time, model and language. Most methods return an empty string rather than
 * null when input is missing. MAC, Android ID and IMEI are kept in static fields after a lookup,
 * so later calls skip the system query. getDeviceId keeps an encrypted device ID in three places:
 * an app-private file, a path on external storage and shared preferences. It reads them in that
 * order, copies what it finds between them, and generates and saves a new ID only when none of
 * them holds one.
 */
package com.alrerix.package_.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

public class DeviceInfo {

    /**
     * These static caches are shared by all callers. An empty string means not yet looked up, so
     * an empty result is never served from the cache and is looked up again on the next call.
     */
    public static String cachedImei = "";
    public static String cachedAndroidId = "";

    public static String cachedMacAddress = "";

    /**
     * When the platform meta-data equals the compared value, this returns an empty string without
     * touching the cache. Otherwise it takes the first wlan0 interface with a non-empty hardware
     * address and formats each byte as two uppercase hex digits joined by colons; for example,
     * bytes 0x0A and 0x1B give "0A:1B". If no such interface exists or enumeration throws, the
     * fixed fallback address is cached, so later calls return it without rescanning.
     */
    public static String getMacAddress(Context context) {
        String platform = MetaDataReader.getPlatform(context);
        if ("xiaomi".equals(platform)) {
            return "";
        }

        String currentMacValue = cachedMacAddress;
        if (!TextUtils.isEmpty(currentMacValue)) {
            Logger.logDebug("缓存的 currentMacValue = " + currentMacValue);
            return currentMacValue;
        }
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                if (!networkInterface.getName().equals("wlan0")) {
                    continue;
                }
                byte[] hardwareAddress = networkInterface.getHardwareAddress();
                if (hardwareAddress != null && hardwareAddress.length != 0) {
                    StringBuilder macBuilder = new StringBuilder();
                    for (byte macByte : hardwareAddress) {
                        macBuilder.append(String.format("%02X:", macByte));
                    }
                    // Drops the trailing colon left after the last byte.
                    if (macBuilder.length() > 0) {
                        macBuilder.deleteCharAt(macBuilder.length() - 1);
                    }
                    currentMacValue = macBuilder.toString();
                    cachedMacAddress = currentMacValue;
                    return currentMacValue;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String defaultMac = "02:00:00:00:00:00";
        cachedMacAddress = defaultMac;
        return defaultMac;
    }

    /**
     * Does nothing for a null context or an empty ID. The ID is encrypted once, and the same
     * Base64 text goes to the app file, the external storage path and shared preferences, under
     * names from StoragePaths. The file results are only logged, so a failed write does not stop
     * the other two.
     */
    public static void saveOrUpdateDeviceId(Context context, String deviceId) {
        if (context == null) {
            return;
        }
        Logger.logDebug("DeviceInfoHelper saveOrUpdateDeviceId() is called");
        if (!TextUtils.isEmpty(deviceId)) {
            AesCipher aes = new AesCipher();
            String encoded = aes.encryptString(deviceId);
            boolean savedToFile = FileStorage.writeFile(context, StoragePaths.getDeviceIdSaveName(), encoded);
            if (savedToFile) {
                Logger.logDebug("save device id to app file successfully");
            } else {
                Logger.logDebug("save device id to app file failed");
            }
            boolean savedToSdCard = SdCardStorage.writeSdCardFile(context, StoragePaths.getDeviceIdPath(context), encoded);
            if (savedToSdCard) {
                Logger.logDebug("save device id to sd card file successfully");
            } else {
                Logger.logDebug("save device id to sd card file failed");
            }
            SpPrefs.putString(context, StoragePaths.getDeviceIdSaveName(), encoded);
            Logger.logDebug("save device id to SharedPreferenceHelper successfully");
        }
    }

    /**
     * Maps the SIM operator code to a digit string. The first two compared codes give "1", the
     * next gives "2" and the following one "3". Any other code, or a null operator, gives "4". An
     * exception, such as one from a null TelephonyManager, leaves the empty string.
     */
    public static String getSimOperatorType(Context context) {
        if (context == null) {
            return "";
        }
        String simOperatorType = "";
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int operatorValue = 4;
            String simOperator = manager.getSimOperator();
            if (simOperator != null) {
                if (simOperator.equals("46000") || simOperator.equals("46002")) {
                    operatorValue = 1;
                } else if (simOperator.equals("46001")) {
                    operatorValue = 2;
                } else if (simOperator.equals("46003")) {
                    operatorValue = 3;
                }
            }
            simOperatorType = String.valueOf(operatorValue);
        } catch (Exception e) {
            // Any failure yields an empty operator type
        }
        return simOperatorType;
    }

    /**
     * Returns the version code as text, or "-1" when the package lookup fails.
     */
    public static String getVersionCode(Context context) {
        if (context == null) {
            return "";
        }
        PackageManager manager = context.getPackageManager();
        int versionCode = -1;
        try {
            PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode + "";
    }

    public static String getPackageName(Context context) {
        if (context == null) {
            return "";
        }
        return context.getPackageName();
    }

    /**
     * Returns an empty string when the context is null, when SdkController has no configuration,
     * or when the ad SDK meta-data or the API flag matches the values compared below. These checks
     * run before the cache, so they apply even after a value was cached. A null system value is
     * stored as an empty string, which the cache treats as absent.
     */
    public static String getAndroidId(Context context) {
        String androidId = "";
        if (context == null) {
            return androidId;
        }
        SdkController controller = SdkController.getInstance();
        if (controller.getSdkConfig() == null) {
            return androidId;
        }
        String adSdkName = MetaDataReader.getAdSdkName(context);
        if ("SWBaiDuActionSDK".equals(adSdkName) || "true".equals(MetaDataReader.readMetaData(context, "SWBaiDuActionApi"))) {
            return androidId;
        }
        String currentAndroidIdValue = cachedAndroidId;
        if (!TextUtils.isEmpty(currentAndroidIdValue)) {
            Logger.logDebug("缓存的 currentAndroidIdValue = " + currentAndroidIdValue);
            return currentAndroidIdValue;
        }
        String androidIdValue = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidIdValue != null) {
            androidId = androidIdValue;
        }
        cachedAndroidId = androidId;
        return androidId;
    }

    /**
     * Returns an empty string for a null context or while SdkController has no configuration. A
     * value found in the app file is copied to external storage and preferences. One found on
     * external storage is copied to the app file and preferences. One found only in preferences is
     * not copied anywhere else.
     */
    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        SdkController controller = SdkController.getInstance();
        if (controller.getSdkConfig() == null) {
            return "";
        }
        Logger.logDebug("DeviceInfoHelper getDeviceId() is called");
        String deviceId = FileStorage.readFile(context, StoragePaths.getDeviceIdSaveName());
        if (TextUtils.isEmpty(deviceId)) {
            Logger.logError("not get the deviceId from the app file");
            String readDeviceId = SdCardStorage.readSdCardFile(context, StoragePaths.getDeviceIdPath(context));
            if (TextUtils.isEmpty(readDeviceId)) {
                Logger.logError("not get the deviceId from the sd card file, so generate it");
            } else {
                Logger.logDebug("get the deviceId from the sd card file");
                FileStorage.writeFile(context, StoragePaths.getDeviceIdSaveName(), readDeviceId);
            }
            // Preferences are read only when external storage gave nothing. A value from external
            // storage is also written to preferences by the branch below.
            deviceId = TextUtils.isEmpty(readDeviceId) ? SpPrefs.getString(context, StoragePaths.getDeviceIdSaveName()) : readDeviceId;
            if (TextUtils.isEmpty(deviceId)) {
                Logger.logError("not get the deviceId from the SharedPreferenceHelper, so generate it");
            } else {
                Logger.logDebug("get the deviceId from the SharedPreferenceHelper");
                SpPrefs.putString(context, StoragePaths.getDeviceIdSaveName(), deviceId);
            }
        } else {
            Logger.logDebug("get the deviceId from the app file");
            SdCardStorage.writeSdCardFile(context, StoragePaths.getDeviceIdPath(context), deviceId);
            SpPrefs.putString(context, StoragePaths.getDeviceIdSaveName(), deviceId);
        }
        // A stored value is decrypted before it is returned, and a newly generated ID is saved
        // encrypted and returned as plain text. If the stored text cannot be decrypted,
        // decryptString gives null, and that null is returned.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = RandomIdGenerator.generateId();
            DeviceInfo.saveOrUpdateDeviceId(context, deviceId);
        } else {
            AesCipher aes = new AesCipher();
            deviceId = aes.decryptString(deviceId);
        }
        return deviceId;
    }

    /**
     * A cached non-empty IMEI is returned before any check. Otherwise only an Activity context is
     * used, and only when READ_PHONE_STATE is granted. When PermissionUtil.isAndroid10OrAbove
     * reports true, the cache is reset to empty and nothing is read. On API 26 and later, slot 0
     * is tried and then slot 1. Earlier versions use the default device ID and then the slot-1
     * device ID through reflection. An exception while reading falls back to the default device
     * ID.
     */
    public static String getImei(Context context) {
        if (!TextUtils.isEmpty(cachedImei)) {
            return cachedImei;
        }
        if (context == null) {
            return "";
        }
        if (!(context instanceof Activity)) {
            return "";
        }
        String imei = "";
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Activity activity = (Activity) context;
            boolean hasPermission = PermissionUtil.hasPermission(activity, Manifest.permission.READ_PHONE_STATE);
            if (hasPermission) {
                boolean isAndroid10 = PermissionUtil.isAndroid10OrAbove(activity);
                if (!isAndroid10) {
                    manager.getDeviceId();
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            imei = manager.getImei(0);
                            if (TextUtils.isEmpty(imei)) {
                                imei = manager.getImei(1);
                            }
                        } else {
                            imei = manager.getDeviceId();
                            if (TextUtils.isEmpty(imei)) {
                                imei = invokeTelephonyMethod(context, "getDeviceId", 1);
                            }
                        }
                    } catch (Exception e) {
                        imei = manager.getDeviceId();
                    }
                    cachedImei = imei;
                    return imei;
                } else {
                    cachedImei = "";
                    return cachedImei;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getOsVersion() {
        String versionRelease = "";
        try {
            versionRelease = Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionRelease;
    }

    /**
     * Calls the named public method of the TelephonyManager's runtime class with one int argument,
     * here a SIM slot, and returns its result as text. A missing method or any failure in the
     * lookup or call gives an empty string, while a null result gives null.
     */
    public static String invokeTelephonyMethod(Context context, String methodName, int slotId) {
        if (context == null) {
            return "";
        }
        String result = null;
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            Class<?> telephonyClass = Class.forName(manager.getClass().getName());
            Method method = telephonyClass.getMethod(methodName, Integer.TYPE);
            Object invokeResult = method.invoke(manager, slotId);
            if (invokeResult != null) {
                result = invokeResult.toString();
            }
        } catch (Exception e) {
            return "";
        }
        return result;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Converts firstInstallTime from milliseconds to whole seconds; for example, 1,700,000,000,123
     * ms gives "1700000000". A failed lookup leaves "0".
     */
    public static String getInstallTime(Context context) {
        if (context == null) {
            return "";
        }
        Context applicationContext = context.getApplicationContext();
        String installedTime = "0";
        try {
            PackageInfo packageInfo = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0);
            long firstInstallTime = packageInfo.firstInstallTime;
            installedTime = String.valueOf(firstInstallTime / 1000L);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return installedTime;
    }

    /**
     * Joins brand and model with a double hyphen, so brand B and model M give "B--M".
     */
    public static String getDeviceModel() {
        String deviceModel = "";
        try {
            String brand = Build.BRAND;
            String model = Build.MODEL;
            deviceModel = brand + "--" + model;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceModel;
    }
}

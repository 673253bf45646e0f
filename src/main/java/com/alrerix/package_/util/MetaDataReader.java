/*
 * Reads configuration strings from the application's manifest meta-data and resolves the ad
 * channel ID. Most getters pass a fixed key to getMetaData, which drops the first character of a
 * stored string value. readMetaData instead returns the raw value of any type as text, so callers
 * must pick the method that matches how the value was written. getAdId tries a preferences
 * override, then the static cache, then the configured ad SDK's channel reader found by
 * reflection, and finally the SW_ADID meta-data, caching what it finds.
 */
package com.alrerix.package_.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MetaDataReader {

    /**
     * Shared cache for getAdId; empty means unresolved. The preferences override is checked before
     * this cache on every call.
     */
    public static String cachedAdId = "";

    public static String getPlatform(Context context) {
        return getMetaData(context, "SW_PLATFORM");
    }

    public static String getKsAppName(Context context) {
        return getMetaData(context, "SW_KS_APP_NAME");
    }

    public static String getTouTiaoAppId(Context context) {
        return getMetaData(context, "SW_TOU_TIAO_APP_ID");
    }

    public static String getUcAdAppId(Context context) {
        return getMetaData(context, "SW_UC_AD_APP_ID");
    }

    public static String getUcAdAppName(Context context) {
        return getMetaData(context, "SW_UC_AD_APP_NAME");
    }

    public static String getBaiduActionSetId(Context context) {
        return getMetaData(context, "SW_BAIDU_ACTION_SET_ID");
    }

    /**
     * A non-empty "ChangeAdid" preference wins on every call and is not copied into the cache. For
     * each SDK branch below, a missing class or method is caught and printed, so the code runs
     * when that SDK is absent.
     */
    public static String getAdId(Context context) {
        String changeAdid = SpPrefs.getString(context, "ChangeAdid");
        if (!TextUtils.isEmpty(changeAdid)) {
            Log.i("dev-test", "changeAdid: changeAdid -> " + changeAdid);
            return changeAdid;
        }
        String currentAdidValue = cachedAdId;
        if (!TextUtils.isEmpty(currentAdidValue)) {
            Log.i("dev-test", "1 getSwAdId: currentAdidValue -> " + currentAdidValue);
            return currentAdidValue;
        }
        String adSdkName = getAdSdkName(context);
        if (!TextUtils.isEmpty(adSdkName)) {
            // The reflected channel is kept unless it is null or equals the compared value. When
            // the platform is cycps, the channel is used as a meta-data key through readMetaData,
            // with no character dropped; a match replaces the channel and is returned. Without a
            // match, a channel containing an underscore is replaced by the SW_ADID meta-data and
            // falls through. A channel without an underscore is returned directly.
            if ("SWTouTiaoActionSDK".equals(adSdkName)) {
                try {
                    Object result = Class.forName("com.bytedance.hume.readapk.HumeSDK")
                            .getDeclaredMethod("getChannel", Context.class).invoke(null, context);
                    if (result != null && !"bytedance_hume".equals(result)) {
                        cachedAdId = (String) result;
                        Log.i("dev-test", "getSwAdId: getChannel -> " + cachedAdId);
                        String operatorType = MetaDataReader.getPlatform(context);
                        if ("cycps".equalsIgnoreCase(operatorType)) {
                            String cyChannelJson = MetaDataReader.readMetaData(context, cachedAdId);
                            if (!TextUtils.isEmpty(cyChannelJson)) {
                                Log.i("cycps", "cyChannelJson -> " + cyChannelJson);
                                cachedAdId = cyChannelJson;
                                Log.i("cycps", "currentAdidValue -> " + cachedAdId);
                                return cachedAdId;
                            } else {
                                Log.i("cycps", "配置文件没有匹配的值 ： -> " + cachedAdId);
                                if (cachedAdId.contains("_")) {
                                    cachedAdId = MetaDataReader.getMetaData(context, "SW_ADID");
                                    Log.i("cycps", "头条的值带有_，返回包的adid ： -> " + cachedAdId);
                                } else {
                                    Log.i("cycps", "头条的值没有带_，返回头条SDK拿到的channel ： -> " + cachedAdId);
                                    if (!TextUtils.isEmpty(cachedAdId)) {
                                        return cachedAdId;
                                    }
                                }
                                Log.i("cycps", "配置文件没有匹配的值 ： -> " + cachedAdId);
                            }
                        }
                    }
                } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                         InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
            // Each of these branches stores a non-null channel in the cache. A cast or reflection
            // failure is printed and leaves the cache as it was.
            if ("SWGDTActionSDK".equals(adSdkName)) {
                try {
                    Class cls = Class.forName("com.tencent.vasdolly.helper.ChannelReaderUtil");
                    Method method = cls.getDeclaredMethod("getChannel", Context.class);
                    Object result = method.invoke(null, context);
                    if (result != null) {
                        cachedAdId = (String) result;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if ("SWKuaiShouActionSDK".equals(adSdkName)) {
                try {
                    Class cls = Class.forName("com.kwai.monitor.payload.TurboHelper");
                    Method method = cls.getDeclaredMethod("getChannel", Context.class);
                    Object result = method.invoke(null, context);
                    if (result != null) {
                        cachedAdId = (String) result;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Falls back to SW_ADID whenever no branch filled the cache. getMetaData may return null
        // here, and a null or empty cache is looked up again on the next call.
        if (TextUtils.isEmpty(cachedAdId)) {
            cachedAdId = MetaDataReader.getMetaData(context, "SW_ADID");
        }
        Log.i("dev-test", "2 getSwAdId: currentAdidValue -> " + cachedAdId);
        return cachedAdId;
    }

    /**
     * Returns true only when the value, after getMetaData drops its first character, is "true" in
     * any letter case. For example, a stored "Ttrue" counts, while a stored "true" becomes "rue"
     * and does not.
     */
    public static boolean isDebug(Context context) {
        String debug = MetaDataReader.getMetaData(context, "SW_DEBUG");
        if (!TextUtils.isEmpty(debug) && "true".equalsIgnoreCase(debug)) {
            return true;
        }
        return false;
    }

    public static String getGdtAppSecretKey(Context context) {
        return getMetaData(context, "SW_GDT_APP_SECRET_KEY");
    }

    public static String getAdSdkName(Context context) {
        return getMetaData(context, "SW_ADSDK_NAME");
    }

    /**
     * Unlike getMetaData, this returns the value unchanged through toString, so numbers and
     * booleans also work. Every missing case gives an empty string. The context must not be null.
     */
    public static String readMetaData(Context context, String key) {
        ApplicationInfo appInfo;
        try {
            appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
        if (appInfo == null || appInfo.metaData == null) {
            return "";
        }
        Object o = appInfo.metaData.get(key);
        if (o == null) {
            return "";
        }
        return o.toString();
    }

    public static String getGdtUserActionSetId(Context context) {
        return getMetaData(context, "SW_GDT_USER_ACTION_SET_ID");
    }

    /**
     * Uses readMetaData, so the raw value counts and no character is dropped.
     */
    public static boolean hasVideoPath(Context context) {
        String videoPath = readMetaData(context, "SW_VIDEO_PATH");
        return !TextUtils.isEmpty(videoPath);
    }

    public static String getGameId(Context context) {
        return getMetaData(context, "SW_GAME_ID");
    }

    /**
     * Defaults to shown: a missing, null or empty value returns true, as does "true" after the
     * first character is dropped.
     */
    public static boolean isFloatViewShown(Context context) {
        String showFloatView = getMetaData(context, "SW_SHOW_FLOAT_VIEW");
        return TextUtils.isEmpty(showFloatView) || showFloatView.equals("true");
    }

    public static String getKsAppId(Context context) {
        return getMetaData(context, "SW_KS_APP_ID");
    }

    /**
     * Returns null for a null context, an empty key, or a missing package manager, application
     * info or meta-data bundle. It returns an empty string for a missing key, a non-string value
     * or a caught exception. A found value loses its first character, so "a123" becomes "123". An
     * empty stored value makes substring throw, which is caught and gives an empty string.
     */
    public static String getMetaData(Context context, String key) {
        String result = "";
        if (context != null && !TextUtils.isEmpty(key)) {
            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager == null) {
                    return null;
                }

                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo == null) {
                    return null;
                }

                Bundle metaData = applicationInfo.metaData;
                if (metaData == null) {
                    return null;
                }

                String value;
                if ((value = metaData.getString(key)) == null) {
                    return "";
                }

                // Drop the leading prefix character of the stored value
                result = value.substring(1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        } else {
            return null;
        }
    }

    public static String getBaiduSecretKey(Context context) {
        return getMetaData(context, "SW_BAIDU_SECRET_KEY");
    }

    public interface ResultCallback {

        void onSuccess();

        void onFailure();
    }

    public interface StatusCallback {
        void onSuccess();

        void onFailure();
    }
}

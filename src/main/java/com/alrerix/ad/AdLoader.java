/*
 * Picks the ad plugin by reflection and keeps one instance per class name in a shared static map.
 * loadAd reads the class name from the "SW_AD_SDK" metadata. It falls back to the empty
 * implementation when that name is blank or the class cannot be instantiated, and loadEmptyAd
 * loads the empty implementation directly. refuse stands apart and only reports a declined play.
 */
package com.alrerix.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.alrerix.clogic.out.IAdCallback;
import com.alrerix.clogic.out.SWApplication;
import com.alrerix.package_.util.MetaDataReader;
import com.alrerix.package_.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class AdLoader {
    /**
     * Keyed by fully qualified class name, so each implementation is constructed once and reused
     * by later calls.
     */
    public static final Map<String, AdPlugin> adCache = new HashMap<>();

    public static <T extends AdPlugin> T loadEmptyAd() {
        AdPlugin adPlugin = adCache.get("com.alrerix.clogic.in.helper.plugin.ad.SWAdEmptyImp");

        if (adPlugin == null) {
            String className = "com.alrerix.clogic.in.helper.plugin.ad.SWAdEmptyImp";
            try {
                adPlugin = (AdPlugin) Class.forName(className).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            adCache.put(className, adPlugin);
        }
        // The cast to T is unchecked, so a caller expecting another AdPlugin subtype gets a
        // ClassCastException at its own assignment.
        return (T) adPlugin;
    }

    /**
     * A refused play: the toast, and onAdFailed on each callback set, so the game hears of it.
     */
    public static void refuse(Activity activity, String placementId, String message, IAdCallback... callbacks) {
        ToastUtil.showToast(activity, message);
        for (IAdCallback callback : callbacks) {
            if (callback != null) {
                callback.onAdFailed(placementId, message);
            }
        }
    }

    public static <T extends AdPlugin> T loadAd() {
        String className = MetaDataReader.readMetaData(SWApplication.context, "SW_AD_SDK");

        if (TextUtils.isEmpty(className)) {
            className = "com.alrerix.clogic.in.helper.plugin.ad.SWAdEmptyImp";
        }

        AdPlugin adPlugin = adCache.get(className);

        if (adPlugin == null) {
            try {
                adPlugin = (AdPlugin) Class.forName(className).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                // A failed load falls back to the empty plugin, which is then cached under the
                // requested name, so later calls skip the failing reflection.
                adPlugin = loadEmptyAd();
            }
            adCache.put(className, adPlugin);
        }
        return (T) adPlugin;
    }
}

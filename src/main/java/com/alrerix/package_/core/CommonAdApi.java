/*
 * The lifecycle and event hooks an attribution SDK adapter implements. loginEvent, onStartup and
 * setUserUniqueId have empty defaults, so an adapter may leave them out.
 */
package com.alrerix.package_.core;

import android.app.Activity;

/**
 * Attribution SDK adapter (Baidu, GDT, KuaiShou, TouTiao, UC), picked by SW_ADSDK_NAME.
 */
public interface CommonAdApi {
    void init(Object application);

    void startApp(Activity activity);

    void activateApp(Activity activity);

    void registerEvent(Activity activity);

    /**
     * The price arrives as text, and PayEventRunnable passes it with the fractional part cut off.
     */
    void payEvent(String price);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    default void loginEvent(Activity activity) {
    }

    default void onStartup(Activity activity) {
    }

    default void setUserUniqueId(String id) {
    }
}

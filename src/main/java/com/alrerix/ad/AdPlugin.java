package com.alrerix.ad;

import android.app.Activity;
import android.content.Context;

import com.alrerix.clogic.out.IAdCallback;

/**
 * Rewarded-ad plugin, created by AdLoader from the class named by SW_AD_SDK.
 */
public interface AdPlugin {
    void init(Context context, String appId, String appKey);

    void setAdCallback(IAdCallback callback);

    void playAd(Activity activity, String adCode);
}

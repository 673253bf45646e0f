// Stand-in for the AnyThink ad SDK's rewarded video (see ATSDK). load() answers on the main
// thread: loaded once the SDK has its app id and key and the ad unit is named, failed otherwise.
// show() plays the video through the listener: start, reward, end, then closed.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd {
    private final String unitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!ATSDK.isInitialized()) {
                    listener.onRewardedVideoAdFailed(new AdError("2001", "SDK not initialised: app id or key missing"));
                } else if (unitId == null || unitId.isEmpty()) {
                    listener.onRewardedVideoAdFailed(new AdError("3001", "no ad unit"));
                } else {
                    ready = true;
                    listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) {
            listener.onRewardedVideoAdPlayFailed(new AdError("4001", "ad not ready"));
            return;
        }
        ready = false;
        listener.onRewardedVideoAdPlayStart();
        listener.onReward();
        listener.onRewardedVideoAdPlayEnd();
        listener.onRewardedVideoAdClosed();
    }
}

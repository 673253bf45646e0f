package com.alrerix.package_.sdkapi;

import android.app.Activity;
import android.os.Bundle;

import com.alrerix.clogic.out.ICallback;

/**
 * Runs after the built-in token call succeeds. On channel builds, the channel SDK's init must also
 * succeed before the bundle reaches the caller.
 */
public class RealNameCallback implements ICallback<Bundle> {
    public final ICallback<Bundle> callback;
    public final SdkDispatcher dispatcher;
    public final Activity activity;

    public RealNameCallback(SdkDispatcher dispatcher, Activity activity, ICallback<Bundle> callback) {
        this.dispatcher = dispatcher;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onPositive(Bundle bundle) {
        // 渠道包：先初始化渠道SDK
        if (dispatcher.isChannelSdk) {
            dispatcher.channelSdk.init(activity, new RealNameInitCallback(this, bundle));
        } else {
            dispatcher.completeWithBundle(bundle, callback);
        }
    }

    @Override
    public void onNegative(Bundle bundle) {
        this.callback.onNegative(bundle);
    }

}

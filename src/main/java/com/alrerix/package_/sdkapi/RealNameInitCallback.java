/*
 * Last step of getUserToken on channel builds. When the channel SDK's init succeeds, this marks
 * the dispatcher ready and passes the saved token bundle through completeWithBundle, which also
 * runs any waiting login. An init failure sends the init's own bundle to the caller.
 */
package com.alrerix.package_.sdkapi;

import android.os.Bundle;

import com.alrerix.clogic.out.ICallback;

public class RealNameInitCallback implements ICallback<Void> {
    public final RealNameCallback realNameCallback;
    public final Bundle bundle;

    public RealNameInitCallback(RealNameCallback realNameCallback, Bundle bundle) {
        this.realNameCallback = realNameCallback;
        this.bundle = bundle;
    }

    @Override
    public void onPositive(Void result) {
        realNameCallback.dispatcher.sdkReady = true;
        realNameCallback.dispatcher.completeWithBundle(bundle, realNameCallback.callback);
    }

    @Override
    public void onNegative(Bundle bundle) {
        realNameCallback.callback.onNegative(bundle);
    }
}

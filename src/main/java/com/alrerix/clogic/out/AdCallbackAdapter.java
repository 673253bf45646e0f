package com.alrerix.clogic.out;

/**
 * IAdCallback with empty bodies, so a caller overrides only the events it needs.
 */
public class AdCallbackAdapter implements IAdCallback {
    @Override
    public void onAdLoaded(String placementId) {
    }

    @Override
    public void onAdFailed(String placementId, String errorMsg) {
    }

    @Override
    public void onAdPlayStart(String placementId) {
    }

    @Override
    public void onAdPlayEnd(String placementId) {
    }

    @Override
    public void onAdClosed(String placementId) {
    }

    @Override
    public void onAdClicked(String placementId) {
    }

    @Override
    public void onAdReward(String placementId) {
    }
}

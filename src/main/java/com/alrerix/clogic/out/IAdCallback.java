/*
 * Seven events, each given the placement id; onAdFailed also gets an error message.
 */
package com.alrerix.clogic.out;

/**
 * Rewarded-ad events, keyed by placement id.
 */
public interface IAdCallback {
    void onAdLoaded(String placementId);

    void onAdFailed(String placementId, String errorMsg);

    void onAdPlayStart(String placementId);

    void onAdPlayEnd(String placementId);

    void onAdClosed(String placementId);

    void onAdClicked(String placementId);

    void onAdReward(String placementId);
}

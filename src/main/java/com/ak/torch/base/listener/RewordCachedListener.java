/*
 * Receives a reward ad once it has been cached; the ad is typed only as Object.
 */
package com.ak.torch.base.listener;

public interface RewordCachedListener {
    void onAdCached(Object rewardAd);
}

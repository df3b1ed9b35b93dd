/*
 * Contract for a rewarded video ad: it reports readiness, shows the ad, takes a reward listener
 * and exposes a key and two ad space identifiers.
 */
package com.ak.torch.core.ad;

import com.ak.torch.base.listener.TorchAdRewardListener;

/**
 * desc   : 激励视频广告对象
 */
public interface TorchRewardVideoAd {
    void show();

    boolean isReady();

    String getKey();

    void setRewardAdListener(TorchAdRewardListener listener);

    int getZjs();

    String getAdSourceSpaceId();

    String getTorchAdSpaceId();
}

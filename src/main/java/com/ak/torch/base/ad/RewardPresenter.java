/*
 * Contract a platform reward video adapter fulfils toward the reward video ad: showing, readiness,
 * key, listener, price value, adapter, and the ids of the source and SDK ad spaces.
 */
package com.ak.torch.base.ad;

import com.ak.torch.base.listener.TorchAdRewardListener;
import com.ak.torch.core.ad.TorchRewardVideoAd;

/**
 * 平台激励视频适配器与 RewardVideoAd 之间的约定
 */
public interface RewardPresenter extends TorchRewardVideoAd {
    void show();

    boolean isReady();

    String getKey();

    void setRewardAdListener(TorchAdRewardListener listener);

    /**
     * @return ecpm, -1 未知
     */
    int getZjs();

    AdPresenter getAdapter();

    String getAdSourceSpaceId();

    String getTorchAdSpaceId();
}

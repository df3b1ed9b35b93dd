/*
 * A posted task that tells the loader's listener the reward video is cached and passes the ad. It
 * reads the listener when it runs and skips the call if the listener has been cleared.
 */
package com.ak.torch.core.loader.view.reward;

import com.ak.torch.core.ad.TorchRewardVideoAd;

final class AdCachedRunnable implements Runnable {
    private RewardVideoAdLoader loader;
    private TorchRewardVideoAd rewardAd;

    AdCachedRunnable(RewardVideoAdLoader loader, TorchRewardVideoAd rewardAd) {
        this.loader = loader;
        this.rewardAd = rewardAd;
    }

    @Override
    public final void run() {
        if (loader.listener != null) {
            loader.listener.onVideoCached(rewardAd);
        }
    }
}

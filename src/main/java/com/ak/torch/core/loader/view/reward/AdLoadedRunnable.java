package com.ak.torch.core.loader.view.reward;

import com.ak.torch.core.ad.TorchRewardVideoAd;

final class AdLoadedRunnable implements Runnable {
    private RewardVideoAdLoader loader;
    private RewardVideoAd rewardAd;

    AdLoadedRunnable(RewardVideoAdLoader loader, RewardVideoAd rewardAd) {
        this.loader = loader;
        this.rewardAd = rewardAd;
    }

    @Override
    public final void run() {
        if (loader.listener != null) {
            loader.listener.onAdLoadSuccess((TorchRewardVideoAd) rewardAd.ad);
        }
    }
}

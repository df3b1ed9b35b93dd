/*
 * Posted to report a load success. When run, it passes the reward ad's ad to the loader's
 * listener, or does nothing if no listener is set at that moment.
 */
package com.ak.torch.core.loader.view.reward;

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
            loader.listener.onAdLoadSuccess(rewardAd.ad);
        }
    }
}

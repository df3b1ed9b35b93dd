/*
 * Posted to report a cached video. When run, it passes the reward ad's ad to the loader listener's
 * onVideoCached, or skips if the listener is null then.
 */
package com.ak.torch.core.loader.view.reward;

final class VideoReadyRunnable implements Runnable {
    private RewardVideoAdLoader loader;
    private RewardVideoAd rewardAd;

    VideoReadyRunnable(RewardVideoAdLoader loader, RewardVideoAd rewardAd) {
        this.loader = loader;
        this.rewardAd = rewardAd;
    }

    @Override
    public final void run() {
        if (loader.listener != null) {
            loader.listener.onVideoCached(rewardAd.ad);
        }
    }
}

/*
 * Reports a video caching failure to the loader's listener, using the error code and message
 * stored on the reward ad. It is skipped when the listener is null at run time.
 */
package com.ak.torch.core.loader.view.reward;

final class VideoFailedRunnable implements Runnable {
    private RewardVideoAdLoader loader;
    private RewardVideoAd rewardAd;

    VideoFailedRunnable(RewardVideoAdLoader loader, RewardVideoAd rewardAd) {
        this.loader = loader;
        this.rewardAd = rewardAd;
    }

    @Override
    public final void run() {
        if (loader.listener != null) {
            loader.listener.onAdLoadFailed(rewardAd.getErrorCode(), rewardAd.getErrorMessage());
        }
    }
}

/*
 * When run, tells the owner's reward listener that the video completed; does nothing if no
 * listener is set.
 */
package com.ak.torch.core.loader.view.reward;

final class VideoEndRunnable implements Runnable {
    private RewardAdBase owner;

    VideoEndRunnable(RewardAdBase owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.rewardListener != null) {
            owner.rewardListener.onVideoComplete();
        }
    }
}

/*
 * A posted task that reports an ad click to the owner's reward listener, and skips it if the
 * listener is null when it runs.
 */
package com.ak.torch.core.loader.view.reward;

final class ClickRunnable implements Runnable {
    private RewardAdBase owner;

    ClickRunnable(RewardAdBase owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.rewardListener != null) {
            owner.rewardListener.onAdClick();
        }
    }
}

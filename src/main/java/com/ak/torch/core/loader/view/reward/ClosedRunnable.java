/*
 * A posted task that reports the ad's close to the owner's reward listener, if one is set when it
 * runs.
 */
package com.ak.torch.core.loader.view.reward;

final class ClosedRunnable implements Runnable {
    private RewardAdBase owner;

    ClosedRunnable(RewardAdBase owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.rewardListener != null) {
            owner.rewardListener.onAdClose();
        }
    }
}

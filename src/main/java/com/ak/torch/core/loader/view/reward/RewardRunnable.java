/*
 * A posted task that grants the reward through the owner's reward listener, if one is set when it
 * runs.
 */
package com.ak.torch.core.loader.view.reward;

final class RewardRunnable implements Runnable {
    private RewardAdBase owner;

    RewardRunnable(RewardAdBase owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.rewardListener != null) {
            owner.rewardListener.onReward();
        }
    }
}

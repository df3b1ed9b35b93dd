/*
 * When run, forwards the show event to the owner's reward listener, if one is set at that time.
 */
package com.ak.torch.core.loader.view.reward;

final class ShownRunnable implements Runnable {
    private RewardAdBase owner;

    ShownRunnable(RewardAdBase owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.rewardListener != null) {
            owner.rewardListener.onAdShow();
        }
    }
}

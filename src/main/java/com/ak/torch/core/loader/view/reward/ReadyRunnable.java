/*
 * When run, marks the owner's ad result as state 1 and tells that result's listener that its ad's
 * video is cached.
 */
package com.ak.torch.core.loader.view.reward;

final class ReadyRunnable implements Runnable {
    private RewardAdBase owner;

    ReadyRunnable(RewardAdBase owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.adResult.setState(1);
        owner.adResult.getListener().onVideoCached(owner.adResult.ad);
    }
}

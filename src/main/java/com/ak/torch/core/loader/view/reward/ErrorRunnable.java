/*
 * Marks the ad result as failed (state 2). It then reports the owner's error code, with this
 * message, to the result's listener.
 */
package com.ak.torch.core.loader.view.reward;

final class ErrorRunnable implements Runnable {
    private RewardAdBase owner;
    private String message;

    ErrorRunnable(RewardAdBase owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        owner.adResult.setState(2);
        owner.adResult.getListener().onAdLoadFailed(owner.errorCode, message);
    }
}

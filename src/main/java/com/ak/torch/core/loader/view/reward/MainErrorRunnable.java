/*
 * Forwards a stored failure code and message to onRequestFailed on the owner's load callback, on
 * whichever thread runs the task. loadCallback must be set by then.
 */
package com.ak.torch.core.loader.view.reward;

final class MainErrorRunnable implements Runnable {
    private RewardAdBase owner;
    private int code;
    private String message;

    MainErrorRunnable(RewardAdBase owner, int code, String message) {
        this.owner = owner;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        owner.loadCallback.onRequestFailed(code, message);
    }
}

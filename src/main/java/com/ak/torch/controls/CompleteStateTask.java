/*
 * On playback completion, cancels any pending hide and returns the overlay to its cover layout.
 */
package com.ak.torch.controls;

final class CompleteStateTask implements Runnable {
    private PlayerControlView owner;

    CompleteStateTask(PlayerControlView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.handler.removeCallbacks(this.owner.hideRunnable);
        this.owner.showCover();
    }
}

/*
 * After playback starts, cancels a pending hide and redraws the controls, which schedules a fresh
 * one-second hide while they show.
 */
package com.ak.torch.controls;

final class HideAfterStartTask implements Runnable {
    private PlayerControlView playerControlView;

    HideAfterStartTask(PlayerControlView owner) {
        playerControlView = owner;
    }

    @Override
    public final void run() {
        playerControlView.handler.removeCallbacks(playerControlView.hideRunnable);
        playerControlView.updateControls();
    }
}

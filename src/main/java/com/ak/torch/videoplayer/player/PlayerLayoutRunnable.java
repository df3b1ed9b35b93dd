/*
 * Main-thread task that asks the player to lay itself out again after its layout params were
 * changed.
 */
package com.ak.torch.videoplayer.player;

final class PlayerLayoutRunnable implements Runnable {
    private BaseVideoPlayer player;

    PlayerLayoutRunnable(BaseVideoPlayer playerView) {
        this.player = playerView;
    }

    @Override
    public final void run() {
        player.requestLayout();
    }
}

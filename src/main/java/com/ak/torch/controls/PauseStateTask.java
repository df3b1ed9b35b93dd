/*
 * Builds the paused layout on the main thread. It cancels the pending hide, shows the start icon,
 * and hides the centre more text, cover, pause icon and progress row. loadingText and
 * bottomMoreText are not touched, so they keep their previous visibility.
 */
package com.ak.torch.controls;

import android.view.View;

final class PauseStateTask implements Runnable {
    private PlayerControlView owner;

    PauseStateTask(PlayerControlView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.handler.removeCallbacks(this.owner.hideRunnable);
        this.owner.startIcon.setVisibility(View.VISIBLE);
        this.owner.centerMoreText.setVisibility(View.INVISIBLE);
        this.owner.coverImage.setVisibility(View.INVISIBLE);
        this.owner.pauseIcon.setVisibility(View.INVISIBLE);
        this.owner.fullscreenButton.setVisibility(View.INVISIBLE);
        this.owner.durationText.setVisibility(View.INVISIBLE);
        this.owner.positionText.setVisibility(View.INVISIBLE);
        this.owner.progressBar.setVisibility(View.INVISIBLE);
    }
}

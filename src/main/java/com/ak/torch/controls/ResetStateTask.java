/*
 * Puts the overlay into its loading state: the loading text and cover image are shown, while the
 * start and pause icons, centre more text and progress row are hidden. Unlike showCover, it leaves
 * bottomMoreText and the pending hide untouched.
 */
package com.ak.torch.controls;

import android.view.View;

final class ResetStateTask implements Runnable {
    private PlayerControlView owner;

    ResetStateTask(PlayerControlView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.loadingText.setVisibility(View.VISIBLE);
        this.owner.startIcon.setVisibility(View.INVISIBLE);
        this.owner.centerMoreText.setVisibility(View.INVISIBLE);
        this.owner.coverImage.setVisibility(View.VISIBLE);
        this.owner.pauseIcon.setVisibility(View.INVISIBLE);
        this.owner.fullscreenButton.setVisibility(View.INVISIBLE);
        this.owner.durationText.setVisibility(View.INVISIBLE);
        this.owner.positionText.setVisibility(View.INVISIBLE);
        this.owner.progressBar.setVisibility(View.INVISIBLE);
    }
}

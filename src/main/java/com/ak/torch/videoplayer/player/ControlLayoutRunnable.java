/*
 * Main-thread task that re-lays out an end-cover view after PlayerView has changed its layout
 * params.
 */
package com.ak.torch.videoplayer.player;

import com.ak.torch.videoplayer.view.EndCoverView;

final class ControlLayoutRunnable implements Runnable {
    private EndCoverView controlView;

    ControlLayoutRunnable(EndCoverView controlView) {
        this.controlView = controlView;
    }

    @Override
    public final void run() {
        controlView.requestLayout();
    }
}

/*
 * Requests a new layout pass of the overlay root view when run; no other state changes.
 */
package com.ak.torch.videoplayer.player;

import com.ak.torch.videoplayer.view.MainHelper;

final class MainLayoutRunnable implements Runnable {
    private MainHelper mainHelper;

    MainLayoutRunnable(MainHelper mainHelper) {
        this.mainHelper = mainHelper;
    }

    @Override
    public final void run() {
        mainHelper.requestLayout();
    }
}

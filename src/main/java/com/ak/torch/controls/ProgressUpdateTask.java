/*
 * Applies one progress value: it moves the bar, shows the value as formatted position text and
 * redraws the controls. As a result, every progress update restarts the one-second hide countdown
 * while the controls are visible.
 */
package com.ak.torch.controls;

import com.ak.torch.videoplayer.util.DisplayUtil;

final class ProgressUpdateTask implements Runnable {
    private PlayerControlView owner;
    private int progress;

    ProgressUpdateTask(PlayerControlView owner, int progress) {
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public final void run() {
        this.owner.progressBar.setProgress(this.progress);
        this.owner.positionText.setText(DisplayUtil.formatTime(this.progress));
        this.owner.handler.removeCallbacks(this.owner.hideRunnable);
        this.owner.updateControls();
    }
}

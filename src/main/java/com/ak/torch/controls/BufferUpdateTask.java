/*
 * Runs on the control view's handler to show a new total duration, both as formatted text and as
 * the progress bar's range.
 */
package com.ak.torch.controls;

import com.ak.torch.videoplayer.util.DisplayUtil;

final class BufferUpdateTask implements Runnable {
    private PlayerControlView owner;
    private int duration;

    BufferUpdateTask(PlayerControlView owner, int duration) {
        this.owner = owner;
        this.duration = duration;
    }

    @Override
    public final void run() {
        this.owner.durationText.setText(DisplayUtil.formatTime(this.duration));
        this.owner.progressBar.setDuration(duration);
    }
}

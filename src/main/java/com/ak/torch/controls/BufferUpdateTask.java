package com.ak.torch.controls;

import com.ak.torch.videoplayer.util.DisplayUtil;

final class BufferUpdateTask implements Runnable {
    private PlayerControlView owner;
    private int progress;

    BufferUpdateTask(PlayerControlView owner, int progress) {
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public final void run() {
        this.owner.durationText.setText(DisplayUtil.formatTime(this.progress));
        this.owner.progressBar.setBufferProgress(progress);
    }
}

package com.ak.torch.controls;

import java.text.SimpleDateFormat;

final class BufferUpdateTask implements Runnable {
    private PlayerControlView owner;
    private int progress;

    BufferUpdateTask(PlayerControlView owner, int progress) {
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public final void run() {
        this.owner.durationText.setText((new SimpleDateFormat("mm:ss")).format(this.progress));
        this.owner.progressBar.setBufferProgress(progress);
    }
}

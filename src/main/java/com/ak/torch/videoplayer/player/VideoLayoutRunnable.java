/*
 * Main-thread task that re-lays out the toast view once PlayerView has written a new size into its
 * layout params.
 */
package com.ak.torch.videoplayer.player;

import com.ak.torch.videoplayer.view.ToastView;

final class VideoLayoutRunnable implements Runnable {
    private ToastView videoView;

    VideoLayoutRunnable(ToastView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void run() {
        videoView.requestLayout();
    }
}

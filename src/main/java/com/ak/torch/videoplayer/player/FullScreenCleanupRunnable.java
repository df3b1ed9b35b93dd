/*
 * Main-thread task used on destroy while in full screen. It only removes the core view and the
 * overlay container from the window manager, without putting them back into the player layout.
 */
package com.ak.torch.videoplayer.player;

import com.ak.torch.player.VideoPlayerView;
import com.ak.torch.videoplayer.view.MainHelper;

final class FullScreenCleanupRunnable implements Runnable {
    private ReplayActions manager = null;
    private VideoPlayerView bannerView = null;
    private MainHelper videoView = null;

    FullScreenCleanupRunnable(ReplayActions manager, VideoPlayerView bannerView, MainHelper videoView) {
        this.manager = manager;
        this.bannerView = bannerView;
        this.videoView = videoView;
    }

    @Override
    public final void run() {
        manager.windowManager.removeViewImmediate(bannerView);
        manager.windowManager.removeViewImmediate(videoView);
    }
}

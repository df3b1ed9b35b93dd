/*
 * Main-thread task that moves the core video view and the overlay container out of the player
 * layout and into the window manager, using the shared full-screen params.
 */
package com.ak.torch.videoplayer.player;

import com.ak.torch.player.VideoPlayerView;
import com.ak.torch.videoplayer.view.MainHelper;

final class EnterFullScreenRunnable implements Runnable {
    private ReplayActions manager = null;
    private MainHelper videoView = null;
    private VideoPlayerView bannerView = null;

    EnterFullScreenRunnable(ReplayActions manager, MainHelper videoView, VideoPlayerView bannerView) {
        this.manager = manager;
        this.videoView = videoView;
        this.bannerView = bannerView;
    }

    @Override
    public final void run() {
        // 更新布局 (注意视频和广告的顺序)
        manager.player.removeView(videoView);
        manager.player.removeView(bannerView);
        // The core view is added first and the overlay container second, so the container is
        // stacked over the video. Both windows use the same params.
        manager.windowManager.addView(bannerView, manager.layoutParams);
        manager.windowManager.addView(videoView, manager.layoutParams);
    }
}

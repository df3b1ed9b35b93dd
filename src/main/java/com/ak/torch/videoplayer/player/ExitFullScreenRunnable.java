/*
 * Main-thread task that reverses full screen. It removes both views from the window manager, then
 * re-adds them to the player layout filling it, core view first and overlay container second.
 */
package com.ak.torch.videoplayer.player;

import android.view.ViewGroup;

import com.ak.torch.player.VideoPlayerView;
import com.ak.torch.videoplayer.view.MainHelper;

final class ExitFullScreenRunnable implements Runnable {
    private ReplayActions manager = null;
    private VideoPlayerView bannerView = null;
    private MainHelper videoView = null;

    ExitFullScreenRunnable(ReplayActions manager, VideoPlayerView bannerView, MainHelper videoView) {
        this.manager = manager;
        this.bannerView = bannerView;
        this.videoView = videoView;
    }

    @Override
    public final void run() {
        // removeViewImmediate detaches each view synchronously, so neither has a parent when
        // addView runs just after. A view that still had a parent would make addView throw.
        manager.windowManager.removeViewImmediate(bannerView);
        manager.windowManager.removeViewImmediate(videoView);

        manager.player.addView(bannerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        manager.player.addView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}

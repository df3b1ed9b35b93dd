/*
 * Shared by the splash player through SplashReleaseTask, which adds nothing to these steps.
 */
package com.ak.torch.videoplayer.nativeplayer;

import android.view.ViewGroup;

import com.ak.torch.videoplayer.player.BaseVideoPlayer;

/**
 * 清空播放器并从父布局移除
 */
public class DestroyRunnable implements Runnable {
    private BaseVideoPlayer player;

    public DestroyRunnable(BaseVideoPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        player.removeAllViews();
        // The instanceof test also covers a null parent, so a detached player is only emptied.
        if (player.getParent() instanceof ViewGroup) {
            ((ViewGroup) player.getParent()).removeView(player);
        }
    }
}

package com.ak.torch.videoplayer.splash;

import android.view.ViewGroup;

final class SplashReleaseTask implements Runnable {
    private SplashPlayer player;

    SplashReleaseTask(SplashPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        player.removeAllViews();
        if (player.getParent() instanceof ViewGroup) {
            ((ViewGroup) player.getParent()).removeView(player);
        }
    }
}

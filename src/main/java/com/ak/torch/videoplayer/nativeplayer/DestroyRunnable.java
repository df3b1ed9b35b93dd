package com.ak.torch.videoplayer.nativeplayer;

import android.view.ViewGroup;

final class DestroyRunnable implements Runnable {
    private NativePlayer player;

    DestroyRunnable(NativePlayer player) {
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

/*
 * Routes a loaded image into the player overlay by id: only id 0 reaches the control view as its
 * cover, and any other id is ignored.
 */
package com.ak.torch.videoplayer;

import android.graphics.drawable.Drawable;

import com.ak.torch.videoplayer.player.BaseVideoPlayer;
import com.ak.torch.videoplayer.view.ControlView;

/**
 * 图片加载器：id 0 为封面
 */
public final class PlayerEventHandler {
    private final BaseVideoPlayer player;

    public PlayerEventHandler(BaseVideoPlayer player) {
        this.player = player;
    }

    public void applyImageDrawable(int id, Drawable drawable) {
        ControlView controlView = player.getModel().getControlView();
        // A null control view drops the image; setCover itself moves the work onto the main
        // thread.
        if (id == 0 && controlView != null) {
            controlView.setCover(drawable);
        }
    }
}

/*
 * Layout callbacks for resizing the player and its video surface, plus a destroy hook.
 */
package com.ak.torch.videoplayer.listener;

/**
 * 播放器尺寸调整
 */
public interface PlayerLayoutListener {

    void onDestroy();

    void setVideoWidth(int width);

    void adjustVideoSize(int width, int height);

    void updateAspectRatio(int videoWidth, int videoHeight);
}

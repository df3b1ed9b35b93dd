/*
 * Single-callback interface; BridgeStateListener implements it to forward resumes.
 */
package com.ak.torch.videoplayer;

/**
 * 播放器外部状态回调
 */
public interface PlayerStateListener {
    void onResumed();
}

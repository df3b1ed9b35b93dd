/*
 * Video playback events. Pause, continue and stop carry the playback position, and buffer-ready
 * carries a width.
 */
package com.ak.torch.base.listener;

public interface OnVideoCallback {
    void onBufferReady(int width);

    void onVideoPlayed();

    void onVideoPaused(int position);

    void onVideoContinue(int position);

    void onVideoStopped(int position);

    void onVideoCompleted();
}

/*
 * Callbacks a player sends about buffering, size, play state, progress, seeking and errors;
 * positions and durations are ints. BaseLayouter turns each one into its own hooks.
 */
package com.ak.torch.videoplayer.callback;

/**
 * 播放器内部事件
 */
public interface PlayerListener {

    void onBufferReady(int duration, int videoWidth, int videoHeight);

    void onVideoSizeChanged(int width, int height);

    void onPlayStarted(int position);

    void onPlayProgress(int position, int duration);

    void onPlayCompleted(int position);

    void onVideoSought(int position);

    void onPrepare();

    void onPlayStopped(int position);

    void onPlayContinued(int position);

    void onPlayPaused(int position);

    /**
     * BaseLayouter passes msg and code on unchanged to onPlayError.
     */
    void onEvent(String msg, int code);

    void onBufferUpdate(int position, int total);

    /**
     * BaseLayouter treats state -1 as an error and also calls onError.
     */
    void onVideoState(int state);
}

/*
 * Contract for playback controls that are bound to a VideoPlayerView through setController and
 * then told of start, progress, buffering, pause, resume, completion and reset.
 */
package com.ak.torch.player;

/**
 * 播放控件接口，实现者须为ViewGroup
 */
public interface ControlsContract {

    void setController(VideoPlayerView player);

    void onStart(int position);

    void onComplete(int position);

    void onResume(int position);

    void onPause(int position);

    void onProgress(int position);

    void onBufferUpdate(int duration, int position);

    void onReset();
}

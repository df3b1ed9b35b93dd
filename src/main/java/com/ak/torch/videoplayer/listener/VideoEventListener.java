/*
 * Playback events with a seek position, an error code, or no argument for completion.
 */
package com.ak.torch.videoplayer.listener;

/**
 * 播放事件经Bridge转发
 */
public interface VideoEventListener {

    void postPause(int seek);

    void postError(int code);

    void postResume(int seek);

    void postStart(int seek);

    void postStop(int seek);

    void postComplete();

    void postReady(int seek);
}

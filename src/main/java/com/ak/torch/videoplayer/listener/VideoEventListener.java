package com.ak.torch.videoplayer.listener;

/**
 * 播放事件经Bridge转发
 */
public interface VideoEventListener {

    void postBuffer(int seek);

    void postStop(int seek);

    void postSeek(int seek);

    void postPauseOrResume(int seek);

    void postProgress(int seek);

    void postComplete();

    void postPlayEvent(int seek);
}

/*
 * Reporting events for a video ad, from preparation and start through buffering, ticks, seeks,
 * pause, resume, mute and URL changes, errors, stop and completion. Every method is abstract, so
 * an implementer must handle all of them.
 */
package com.ak.torch.player;

/**
 * 视频广告上报事件
 */
public interface VideoAdListener {

    void onVideoStart(int position, int duration);

    void onVideoBuffering(int percent);

    void onVideoPlayTick(int what, int position, int duration);

    void onVideoSeeked(int position, int duration);

    void onVideoResumed(int position);

    void onVideoCompleted(int position);

    void onVideoPrepared(int duration);

    void onVideoReset();

    void onVideoPaused(int position);

    void onVideoError(int code);

    void onVideoStopped(int position);

    void onVideoUrlChanged(String msg, int position);

    void onVideoProgressUpdated(int position, int duration);

    void onVideoMuteChanged(boolean muted);
}

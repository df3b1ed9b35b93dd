/*
 * Raw events from the playback engine, such as state, size, buffering, progress, duration, mute
 * and error changes. Each method has an empty default. Errors come through two methods:
 * onPlayError with a code, and onError with a message and a code.
 */
package com.ak.torch.player;

/**
 * 播放内核原始事件
 */
public interface VideoEventListener {

    default void onPlayerEvent(int what, int position, int duration) {
    }

    default void onVideoSizeChanged(int width, int height) {
    }

    default void onPlayError(int code) {
    }

    default void onStateChanged(int state) {
    }

    default void onInfo(int what) {
    }

    default void onPrepared() {
    }

    default void onBufferingUpdate(int percent) {
    }

    default void onPlayStart(int position) {
    }

    default void onPlayEnd(int position) {
    }

    default void onError(String msg, int code) {
    }

    default void onRenderStart(int duration, int position) {
    }

    default void onDurationChanged(int duration) {
    }

    default void onProgress(int position, int duration) {
    }

    default void onMuteChanged(boolean muted) {
    }
}

/*
 * Video ad callbacks where every method has an empty default, so an implementer overrides only the
 * events it needs. The two onVideoStart overloads are separate, and overriding one does not route
 * calls to the other.
 */
package com.ak.torch.player;

/**
 * 视频广告回调，实现者按需覆盖
 */
public interface AdViewCallback {

    default void onRenderStart(int duration, int position) {
    }

    default void onPlayStart(int position) {
    }

    default void onPlayEnd(int position) {
    }

    default void onStateChanged(int state) {
    }

    default void onError(int code) {
    }

    default void onBufferingUpdate(int percent) {
    }

    default void onProgress(int position, int duration) {
    }

    default void onVideoReady(int showType, int duration) {
    }

    default void onVideoStart(int position) {
    }

    default void onVideoStart(int position, int duration) {
    }

    default void onVideoPause(int position) {
    }

    default void onVideoResume(int position) {
    }

    default void onVideoStop(int position) {
    }

    default void onVideoComplete(int position) {
    }

    default void onVideoClose(int position) {
    }

    default void onVideoError(int position) {
    }

    default void onVideoProgress(int position, int duration) {
    }
}

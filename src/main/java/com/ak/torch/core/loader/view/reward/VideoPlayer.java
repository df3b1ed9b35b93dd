/*
 * Wraps a VideoPlayerView that plays one URL, exposes it as a VideoPresenter and listens to it,
 * turning player events into calls on the given AdViewCallback. It keeps the last progress
 * position so that pause, resume and error callbacks can report it. A paused flag makes each pause
 * and each following resume pass on once.
 */
package com.ak.torch.core.loader.view.reward;

import android.app.Activity;
import android.view.View;

import com.ak.torch.base.video.VideoPresenter;
import com.ak.torch.player.AdViewCallback;
import com.ak.torch.player.VideoPlayerView;

/**
 * 激励视频播放器：把 VideoPlayerView 的原始事件转成激励页回调
 */
final class VideoPlayer implements VideoPresenter, AdViewCallback {
    private VideoPlayerView playerView;
    private AdViewCallback callback;
    private int position;
    private boolean paused;

    VideoPlayer(Activity activity, String videoUrl, AdViewCallback callback) {
        this.callback = callback;
        playerView = new VideoPlayerView(activity);
        playerView.setDataSourceQuiet(videoUrl);
        playerView.setPlayerListener(this);
    }

    @Override
    public View getView() {
        return playerView;
    }

    @Override
    public void start() {
        playerView.start();
    }

    @Override
    public void pause() {
        playerView.pause();
    }

    @Override
    public void onRenderStart(int duration, int position) {
        // Always reports 0 as the position, whatever the player gives.
        callback.onVideoReady(0, duration);
    }

    @Override
    public void onPlayStart(int position) {
        // Forwards only after a pause, so the first start is not sent as onVideoStart. It reports
        // the stored progress position, not the argument.
        if (paused) {
            paused = false;
            callback.onVideoStart(this.position);
        }
    }

    @Override
    public void onStateChanged(int state) {
        // Only states 6 and 9 count as a pause, and only once until the next resume.
        if ((state == 6 || state == 9) && !paused) {
            paused = true;
            callback.onVideoPause(position);
        }
    }

    @Override
    public void onProgress(int position, int duration) {
        this.position = position;
        callback.onVideoProgress(position, duration);
    }

    @Override
    public void onPlayEnd(int position) {
        callback.onVideoComplete(position);
    }

    @Override
    public void onError(int code) {
        // Any error code is reported as onVideoClose at the last progress position.
        callback.onVideoClose(position);
    }
}

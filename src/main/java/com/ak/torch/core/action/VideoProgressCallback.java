/*
 * Turns player callbacks into video event reports on the controller, using the controller's shared
 * videoView and videoPosition. The started and paused flags make each start, pause and resume
 * reported once per transition.
 */
package com.ak.torch.core.action;

import com.ak.torch.player.AdViewCallback;

/**
 * 原生视频（style 4）播放事件上报
 */
final class VideoProgressCallback implements AdViewCallback {
    private AdActionController controller;
    private boolean started;
    private boolean paused;

    VideoProgressCallback(AdActionController controller) {
        this.controller = controller;
    }

    @Override
    public final void onPlayStart(int position) {
        // The first start after creation or after an end reports 81; a later start reports 83 only
        // after a pause, and any other start reports nothing. The position argument is not used;
        // the last progress position is reported instead.
        if (!started) {
            started = true;
            controller.onVideoChanged(controller.videoView, 81, controller.videoPosition, 0);
        } else if (paused) {
            paused = false;
            controller.onVideoChanged(controller.videoView, 83, controller.videoPosition, 0);
        }
    }

    @Override
    public final void onStateChanged(int state) {
        // States 6 and 9 report 82 once until the next resume; state 7 reports 84 every time it
        // arrives.
        if ((state == 6 || state == 9) && !paused) {
            paused = true;
            controller.onVideoChanged(controller.videoView, 82, controller.videoPosition, 0);
        } else if (state == 7) {
            controller.onVideoChanged(controller.videoView, 84, controller.videoPosition, 0);
        }
    }

    @Override
    public final void onPlayEnd(int position) {
        // Clearing started makes a replay report 81 again; paused is left as it is.
        started = false;
        controller.onVideoChanged(controller.videoView, 85, controller.videoPosition, 0);
    }

    @Override
    public final void onError(int code) {
        // An error reports the same code, 84, that state 7 reports.
        controller.onVideoChanged(controller.videoView, 84, controller.videoPosition, 0);
    }

    @Override
    public final void onProgress(int position, int duration) {
        // The position is stored for later event reports before the progress update.
        controller.videoPosition = position;
        controller.updateVideoProgress(position);
    }
}

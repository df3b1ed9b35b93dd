/*
 * Video click listener that passes the click to the controller's videoClickListener when one is
 * set, and otherwise treats it as an ad click on the controller with the same activity, view and
 * touch points.
 */
package com.ak.torch.core.action;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import com.ak.torch.base.listener.OnVideoClickListener;

/**
 * 视频点击：开发者监听优先，否则按广告点击处理
 */
final class VideoClickHandler implements OnVideoClickListener {
    private AdActionController controller;

    VideoClickHandler(AdActionController controller) {
        this.controller = controller;
    }

    @Override
    public final void onVideoClick(String videoId, Activity activity, View view, Point down, Point up) {
        // The field is read on each click, so a listener set later takes effect from the next
        // click.
        if (controller.videoClickListener != null) {
            controller.videoClickListener.onVideoClick(videoId, activity, view, down, up);
        } else {
            controller.onAdClick(activity, view, down, up);
        }
    }
}

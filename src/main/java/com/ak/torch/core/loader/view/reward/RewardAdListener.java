/*
 * Events the reward video page raises through RewardBridge: show, click with touch points that may
 * be null, close, reward, video state change with position, and progress.
 */
package com.ak.torch.core.loader.view.reward;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

/**
 * 激励视频页面事件回调给平台适配器
 */
public interface RewardAdListener {
    void onAdShowed(View view);

    void onAdClick(Activity activity, View view, Point down, Point up);

    void onAdClosed();

    void onReward();

    void onVideoChanged(View view, int event, int position);

    void updateVideoProgress(int position);
}

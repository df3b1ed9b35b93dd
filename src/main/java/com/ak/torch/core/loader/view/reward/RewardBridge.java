/*
 * Wraps a RewardAdListener and relays page events to it. onShow reaches the listener only on its
 * first call, and release calls onAdClosed only once. release also clears RewardVideoActivity's
 * static bridge field on every call, so page code that reads that field no longer reaches this
 * bridge.
 */
package com.ak.torch.core.loader.view.reward;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 激励视频页面与平台适配器之间的桥
 */
public final class RewardBridge {
    private RewardAdListener listener;
    private boolean shown;
    private boolean released;

    RewardBridge(RewardAdListener listener) {
        this.listener = listener;
    }

    void sendEvent(RelativeLayout root, int event, int position) {
        listener.onVideoChanged(root, event, position);
    }

    void sendProgress(int position) {
        listener.updateVideoProgress(position);
    }

    void onFirstPlay() {
        listener.onReward();
    }

    /**
     * Synchronized, so two threads cannot both see the flag unset and report the show twice.
     */
    synchronized void onShow(View root) {
        if (!shown) {
            shown = true;
            listener.onAdShowed(root);
        }
    }

    void onClick(Activity activity, View view, Point down, Point up) {
        listener.onAdClick(activity, view, down, up);
    }

    void release() {
        if (!released) {
            released = true;
            listener.onAdClosed();
        }
        RewardVideoActivity.bridge = null;
    }
}

/*
 * Reward video lifecycle events: shown, clicked, closed, video completed, and reward earned.
 */
package com.ak.torch.base.listener;

public interface TorchAdRewardListener {
    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onVideoComplete();

    void onReward();
}

/*
 * Click callback for a reward ad: the activity, clicked view and touch down/up points go to the
 * base callback, and the holder is resolved from the owner.
 */
package com.ak.torch.plgdtapi.reward;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import com.ak.torch.comm.reward.BaseRewardClickCallback;
import com.ak.torch.core.loader.view.reward.RewardAdHolder;

final class RewardClickAction extends BaseRewardClickCallback {
    private final RewardAdImpl owner;

    RewardClickAction(RewardAdImpl owner, Activity activity, View clickView, Point down, Point up) {
        super(owner, activity, clickView, down, up);
        this.owner = owner;
    }

    /**
     * The owner's rewardAd field is read at each call, so a value assigned after construction is
     * still seen.
     */
    @Override
    protected RewardAdHolder getHolder() {
        return owner.rewardAd;
    }
}

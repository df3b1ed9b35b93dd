/*
 * Click callback for this adapter's reward video. It passes the owner, activity, content view and
 * touch points to the base class. It reads the holder from the adapter's rewardAd when the click
 * is handled, so a replaced ad is the one reported.
 */
package com.ak.torch.plak.adapter.loader;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import com.ak.torch.comm.reward.BaseRewardClickCallback;
import com.ak.torch.core.loader.view.reward.RewardAdHolder;

final class RewardClickListener extends BaseRewardClickCallback {
    private final RewardAdAdapter owner;

    RewardClickListener(RewardAdAdapter owner, Activity activity, View contentView, Point down, Point up) {
        super(owner, activity, contentView, down, up);
        this.owner = owner;
    }

    @Override
    protected RewardAdHolder getHolder() {
        return owner.rewardAd;
    }
}

package com.ak.torch.plgdtapi.reward;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import com.ak.torch.core.click.ClickCallback;

final class RewardClickAction implements ClickCallback {
    private final RewardAdImpl owner;
    private final Activity activity;
    private final View clickView;
    private final Point down;
    private final Point up;

    RewardClickAction(RewardAdImpl owner, Activity activity, View clickView, Point down, Point up) {
        this.owner = owner;
        this.activity = activity;
        this.clickView = clickView;
        this.down = down;
        this.up = up;
    }

    @Override
    public void onClickHandled() {
        owner.rewardAd.nativeAd.getINativeAdapter().setClickTkFrom(0);
        owner.rewardAd.nativeAd.onAdClick(activity, clickView, down, up);
        owner.notifyClick();
    }
}

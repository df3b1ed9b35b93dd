package com.ak.torch.plak.adapter.loader;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import com.ak.torch.core.click.ClickCallback;

final class RewardClickListener implements ClickCallback {
    private final RewardAdAdapter owner;
    private final Activity activity;
    private final View contentView;
    private final Point down;
    private final Point up;

    RewardClickListener(RewardAdAdapter owner, Activity activity, View contentView, Point down, Point up) {
        this.owner = owner;
        this.activity = activity;
        this.contentView = contentView;
        this.down = down;
        this.up = up;
    }

    @Override
    public void onClickHandled() {
        owner.rewardAdapter.nativeAd.getINativeAdapter().setClickTkFrom(0);
        owner.rewardAdapter.nativeAd.onAdClick(activity, contentView, down, up);
        owner.notifyClick();
    }
}

/*
 * Click-handled callback shared by reward video adapters. When the click has been processed, it
 * sets the held native ad's click tracking source to 0, reports the click with the stored
 * activity, view and touch points, and notifies the owning reward ad. Subclasses only supply the
 * holder. The holder is read at click time, so it is the owner's current ad.
 */
package com.ak.torch.comm.reward;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import com.ak.torch.core.click.ClickCallback;
import com.ak.torch.core.loader.view.reward.RewardAdBase;
import com.ak.torch.core.loader.view.reward.RewardAdHolder;

/**
 * API 平台 (AK, GDT) 激励视频的点击处理完后：上报广告点击并通知 owner
 */
public abstract class BaseRewardClickCallback implements ClickCallback {
    private final RewardAdBase owner;
    private final Activity activity;
    private final View clickView;
    private final Point down;
    private final Point up;

    protected BaseRewardClickCallback(RewardAdBase owner, Activity activity, View clickView, Point down, Point up) {
        this.owner = owner;
        this.activity = activity;
        this.clickView = clickView;
        this.down = down;
        this.up = up;
    }

    /**
     * @return owner 当前持有的激励视频
     */
    protected abstract RewardAdHolder getHolder();

    @Override
    public void onClickHandled() {
        // The source is set before onAdClick, so the click report runs with it in place.
        getHolder().nativeAd.getINativeAdapter().setClickTkFrom(0);
        getHolder().nativeAd.onAdClick(activity, clickView, down, up);
        owner.notifyClick();
    }
}

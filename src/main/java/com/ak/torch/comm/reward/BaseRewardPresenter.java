/*
 * Adapts a reward-ad owner and one native ad to the RewardPresenter interface. Readiness and
 * display come from the owner, while the key, source ids and reporting fields come from the native
 * ad and its adapter. Subclasses supply the holder that show() displays.
 */
package com.ak.torch.comm.reward;

import com.ak.torch.base.ad.AdPresenter;
import com.ak.torch.base.ad.RewardPresenter;
import com.ak.torch.base.listener.TorchAdRewardListener;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.loader.view.reward.RewardAdBase;
import com.ak.torch.core.loader.view.reward.RewardAdHolder;

/**
 * API 平台 (AK, GDT) 激励视频的 RewardPresenter：由 owner 展示其持有的激励视频
 */
public abstract class BaseRewardPresenter implements RewardPresenter {
    private final RewardAdBase owner;
    private final TorchNativeAd ad;

    protected BaseRewardPresenter(RewardAdBase owner, TorchNativeAd ad) {
        this.owner = owner;
        this.ad = ad;
    }

    /**
     * @return owner 当前持有的激励视频
     */
    protected abstract RewardAdHolder getHolder();

    @Override
    public void show() {
        // Does nothing unless the owner is ready; the Activity is taken from owner.activityRef at
        // the moment show() runs.
        if (owner.isReadyImpl()) {
            getHolder().show(owner.activityRef.get());
        }
    }

    @Override
    public boolean isReady() {
        return owner.isReadyImpl();
    }

    @Override
    public String getKey() {
        return ad.getKey();
    }

    @Override
    public void setRewardAdListener(TorchAdRewardListener listener) {
        // The listener is stored on the owner, so it replaces any earlier one and is seen by
        // everything that reads the owner's field.
        owner.rewardListener = listener;
    }

    @Override
    public int getZjs() {
        return ad.getINativeAdapter().getTkBean().getZjs();
    }

    @Override
    public AdPresenter getAdapter() {
        return ad.getINativeAdapter();
    }

    @Override
    public String getAdSourceSpaceId() {
        return ad.getAdSourceSpaceId();
    }

    @Override
    public String getTorchAdSpaceId() {
        return ad.getTorchAdSpaceId();
    }
}

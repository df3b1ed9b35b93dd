package com.ak.torch.plgdtapi.reward;

import com.ak.torch.base.ad.AdPresenter;
import com.ak.torch.base.ad.RewardPresenter;
import com.ak.torch.base.listener.TorchAdRewardListener;
import com.ak.torch.core.ad.TorchNativeAd;

final class RewardAdResponse implements RewardPresenter {
    private final RewardAdImpl owner;
    private final TorchNativeAd ad;

    RewardAdResponse(RewardAdImpl owner, TorchNativeAd ad) {
        this.owner = owner;
        this.ad = ad;
    }

    @Override
    public void show() {
        if (owner.isReadyImpl()) {
            owner.rewardAd.show(owner.activityRef.get());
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

/*
 * Binds the reward presenter base to its owning RewardAdImpl, so the base class reads the reward
 * ad holder from owner.rewardAd whenever it calls getHolder.
 */
package com.ak.torch.plgdtapi.reward;

import com.ak.torch.comm.reward.BaseRewardPresenter;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.loader.view.reward.RewardAdHolder;

final class RewardAdResponse extends BaseRewardPresenter {
    private final RewardAdImpl owner;

    RewardAdResponse(RewardAdImpl owner, TorchNativeAd ad) {
        super(owner, ad);
        this.owner = owner;
    }

    @Override
    protected RewardAdHolder getHolder() {
        return owner.rewardAd;
    }
}

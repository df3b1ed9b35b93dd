/*
 * Reward presenter for this adapter. It supplies its holder by reading the adapter's current
 * rewardAd each time it is asked, not at construction.
 */
package com.ak.torch.plak.adapter.loader;

import com.ak.torch.comm.reward.BaseRewardPresenter;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.loader.view.reward.RewardAdHolder;

final class RewardAdApplier extends BaseRewardPresenter {
    private final RewardAdAdapter owner;

    RewardAdApplier(RewardAdAdapter owner, TorchNativeAd ad) {
        super(owner, ad);
        this.owner = owner;
    }

    @Override
    protected RewardAdHolder getHolder() {
        return owner.rewardAd;
    }
}

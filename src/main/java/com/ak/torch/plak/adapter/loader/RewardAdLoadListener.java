package com.ak.torch.plak.adapter.loader;

import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.loader.view.reward.RewardVideoCache;
import com.ak.torch.core.request.AdRenderListener;

import java.util.List;

final class RewardAdLoadListener implements AdRenderListener<List<TorchNativeAd>> {
    private RewardAdAdapter splashAdapter;

    RewardAdLoadListener(RewardAdAdapter splashAdapter) {
        this.splashAdapter = splashAdapter;
    }

    @Override
    public final void onLoaded(AdListResult<List<TorchNativeAd>> adListResult) {
        TorchNativeAd torchNativeAd = (adListResult.data).get(0);
        if (torchNativeAd.hasVideo()) {
            RewardAdAdapter.prepareReward(splashAdapter, torchNativeAd);
            splashAdapter.notifyLoaded();

            RewardVideoCache task = new RewardVideoCache(splashAdapter.rewardAdapter.adapter, splashAdapter);
            task.start();
        } else {
            onFailed(11000005, "no data");
        }
    }

    @Override
    public final void onFailed(int error, String msg) {
        splashAdapter.loadCallback.onFailed(error, msg);
    }
}

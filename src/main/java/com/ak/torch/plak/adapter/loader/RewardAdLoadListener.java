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
    public final void onRequestSuccess(AdListResult<List<TorchNativeAd>> adListResult) {
        TorchNativeAd torchNativeAd = (adListResult.data).get(0);
        if (torchNativeAd.hasVideo()) {
            RewardAdAdapter.prepareReward(splashAdapter, torchNativeAd);
            splashAdapter.notifyLoaded();

            RewardVideoCache task = new RewardVideoCache(splashAdapter.rewardAdapter.nativeAd, splashAdapter);
            task.scheduleClean();
        } else {
            onRequestFailed(11000005, "no data");
        }
    }

    @Override
    public final void onRequestFailed(int error, String msg) {
        splashAdapter.loadCallback.onRequestFailed(error, msg);
    }
}

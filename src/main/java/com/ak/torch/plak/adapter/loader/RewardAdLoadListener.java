/*
 * Receives the rewarded request result for a RewardAdAdapter. It accepts only a first ad that has
 * video and routes every failure to the adapter's load callback.
 */
package com.ak.torch.plak.adapter.loader;

import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.loader.view.reward.RewardVideoCache;
import com.ak.torch.core.request.AdRenderListener;

import java.util.List;

final class RewardAdLoadListener implements AdRenderListener<List<TorchNativeAd>> {
    private RewardAdAdapter adapter;

    RewardAdLoadListener(RewardAdAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onRequestSuccess(AdListResult<List<TorchNativeAd>> adListResult) {
        // Only the first ad is used, and the list is expected to be non-empty.
        TorchNativeAd torchNativeAd = (adListResult.data).get(0);
        if (torchNativeAd.hasVideo()) {
            RewardAdAdapter.prepareReward(adapter, torchNativeAd);
            // The order matters: prepareReward sets adapter.rewardAd, which the cache task reads
            // on the next lines.
            adapter.notifyLoaded();

            RewardVideoCache task = new RewardVideoCache(adapter.rewardAd.nativeAd, adapter);
            task.scheduleCache();
        } else {
            onRequestFailed(11000005, "no data");
        }
    }

    @Override
    public final void onRequestFailed(int error, String msg) {
        adapter.loadCallback.onRequestFailed(error, msg);
    }
}

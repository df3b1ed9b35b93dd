/*
 * Handles the native load result for RewardAdImpl. The first ad is used only if it has video: it
 * is wrapped in a RewardAdHolder, the response is applied, loading is announced and video caching
 * is scheduled. An ad without video is reported as failure code 11000005 through the same failure
 * path.
 */
package com.ak.torch.plgdtapi.reward;

import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.request.AdRenderListener;
import com.ak.torch.core.loader.view.reward.RewardAdHolder;
import com.ak.torch.core.loader.view.reward.RewardVideoCache;

import java.util.List;

final class RewardLoadCallback implements AdRenderListener<List<TorchNativeAd>> {

    private RewardAdImpl owner;

    RewardLoadCallback(RewardAdImpl owner) {
        this.owner = owner;
    }
    @Override
    public final void onRequestSuccess(AdRenderListener.AdListResult<List<TorchNativeAd>> result) {
        // Only the first ad is used; get(0) needs at least one ad in the result.
        final TorchNativeAd ad = result.data.get(0);
        if (ad.hasVideo()) {
            owner.rewardAd = new RewardAdHolder(ad, owner.adInfo.getRequestParams(), owner);
            owner.applyResponse(new RewardAdResponse(owner, ad));
            owner.notifyLoaded();
            // The cache is built from owner.rewardAd.nativeAd, so rewardAd has to be assigned
            // earlier in this branch.
            new RewardVideoCache(owner.rewardAd.nativeAd, owner).scheduleCache();
        } else {
            onRequestFailed(11000005, "no data");
        }
    }

    @Override
    public final void onRequestFailed(int errCode, String errMsg) {
        owner.loadCallback.onRequestFailed(errCode, errMsg);
    }

}

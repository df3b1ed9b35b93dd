/*
 * Adapts the generic ad request to the rewarded-video loader. On success it passes the loaded ad
 * to RewardVideoAdLoader.onAdLoaded together with the owner loader, and on failure it passes the
 * code and message to the owner's reportError.
 */
package com.ak.torch.core.loader.view.reward;

import android.app.Activity;

import com.ak.torch.core.request.AdRenderListener;
import com.ak.torch.core.request.AdRequest;

/**
 * 使用 {@link AdRequest} 进行激励视频广告请求
 */

final class RewardLoadCallback extends AdRequest<RewardVideoAd> {
    private RewardVideoAdLoader owner;

    RewardLoadCallback(RewardVideoAdLoader owner, com.ak.torch.base.bean.AdRequest adInfo, Activity activity) {
        super(adInfo, activity);
        this.owner = owner;
    }

    @Override
    public void onRequestSuccess(AdRenderListener.AdListResult<RewardVideoAd> adListResult) {
        RewardVideoAdLoader.onAdLoaded(owner, adListResult.data);
    }

    @Override
    public void onRequestFailed(int code, String message) {
        owner.reportError(code, message);
    }
}

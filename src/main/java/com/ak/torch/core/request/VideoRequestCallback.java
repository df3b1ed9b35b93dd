/*
 * Receives the result of a reward video ad request and, after logging the config's plSpaceId,
 * forwards it to TorchAdRequester's static success or failure handler. It passes along the stored
 * config, request bean and listener and keeps no other state.
 */
package com.ak.torch.core.request;

import com.ak.base.log.Logger2;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.strategy.AdPipeline.AdConfig;
import com.ak.torch.core.loader.view.reward.RewardVideoAd;

/**
 * <p>描述: 激励广告请求回调
 */
final class VideoRequestCallback implements AdRenderListener<RewardVideoAd> {
    private AdConfig request;
    private AdRequest adBean;
    private AdRequestListener requester;

    VideoRequestCallback(TorchAdRequester torchAdRequester, AdConfig request,
                         AdRequest adBean, AdRequestListener adRequestListener) {
        this.request = request;
        this.adBean = adBean;
        this.requester = adRequestListener;
    }

    @Override
    public final void onRequestSuccess(AdListResult<RewardVideoAd> result) {
        Logger2.logWarn("TorchAdRequester onRequestSuccess video spaceId: " + request.plSpaceId);
        // The handler requires display type 3 and a RewardVideoAd instance before it reads this
        // ad's cpm.
        TorchAdRequester.onRequestAdSuccess(request, result, adBean, requester);
    }

    @Override
    public final void onRequestFailed(int code, String msg) {
        Logger2.logWarn("TorchAdRequester onRequestFailed video spaceId: " + request.plSpaceId + "  code:" + code + " " + msg);
        TorchAdRequester.onRequestFailed(request, code, msg, adBean, requester);
    }
}

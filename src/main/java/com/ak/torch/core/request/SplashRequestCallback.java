/*
 * Receives the result of a splash ad request and, after logging the config's plSpaceId, forwards
 * it to TorchAdRequester's static success or failure handler. It passes along the stored config,
 * request bean and listener and keeps no other state.
 */
package com.ak.torch.core.request;

import com.ak.base.log.Logger2;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.strategy.AdPipeline.AdConfig;
import com.ak.torch.core.ad.TorchNativeSplashAd;

/**
 * <p>描述: 开屏广告请求回调
 */
final class SplashRequestCallback implements AdRenderListener<TorchNativeSplashAd> {
    private AdConfig request;
    private AdRequest adBean;
    private AdRequestListener requester;

    SplashRequestCallback(TorchAdRequester torchAdRequester, AdConfig request, AdRequest adBean, AdRequestListener adRequestListener) {
        this.request = request;
        this.adBean = adBean;
        this.requester = adRequestListener;
    }

    @Override
    public final void onRequestSuccess(AdListResult<TorchNativeSplashAd> result) {
        Logger2.logWarn("TorchAdRequester onRequestSuccess splash spaceId: " + request.plSpaceId);
        // The result holds a single TorchNativeSplashAd rather than a list, so the handler counts
        // it as one ad.
        TorchAdRequester.onRequestAdSuccess(request, result, adBean, requester);
    }

    @Override
    public final void onRequestFailed(int code, String msg) {
        Logger2.logWarn("TorchAdRequester onRequestPlFailed splash spaceId: " + request.plSpaceId + "  code:" + code + " " + msg);
        TorchAdRequester.onRequestFailed(request, code, msg, adBean, requester);
    }
}

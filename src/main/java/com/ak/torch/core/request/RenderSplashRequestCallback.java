/*
 * Receives the result of a self-rendered splash ad request and, after logging the config's
 * plSpaceId, forwards it to TorchAdRequester's static success or failure handler. It passes along
 * the stored config, request bean and listener.
 */
package com.ak.torch.core.request;

import com.ak.base.log.Logger2;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.strategy.AdPipeline.AdConfig;

/**
 * <p>描述: 自渲染开屏广告请求回调
 */
final class RenderSplashRequestCallback implements AdRenderListener {
    private AdConfig request;
    private AdRequest adBean;
    private AdRequestListener requester;

    RenderSplashRequestCallback(TorchAdRequester torchAdRequester, AdConfig request, AdRequest adBean, AdRequestListener adRequestListener) {
        this.request = request;
        this.adBean = adBean;
        this.requester = adRequestListener;
    }

    @Override
    public final void onRequestSuccess(AdListResult result) {
        Logger2.logWarn("TorchAdRequester onRequestSuccess renderSplash spaceId: " + request.plSpaceId);
        // The listener is raw-typed, so the result is forwarded unchecked; the handler matches it
        // by display type 6 and a TorchNativeSplashAd instance.
        TorchAdRequester.onRequestAdSuccess(request, result, adBean, requester);
    }

    @Override
    public final void onRequestFailed(int code, String msg) {
        Logger2.logWarn("TorchAdRequester onRequestFailed renderSplash spaceId: " + request.plSpaceId + "  code:" + code + "   msg:"
                + msg);
        TorchAdRequester.onRequestFailed(request, code, msg, adBean, requester);
    }

}

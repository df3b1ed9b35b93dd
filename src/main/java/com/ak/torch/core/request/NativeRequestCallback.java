/*
 * Receives the result of a feed (native) ad request and, after logging the config's plSpaceId,
 * forwards it to TorchAdRequester's static success or failure handler. It passes along the stored
 * config, request bean and listener and keeps no other state.
 */
package com.ak.torch.core.request;

import com.ak.base.log.Logger2;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.strategy.AdPipeline.AdConfig;
import com.ak.torch.core.ad.TorchNativeAd;

import java.util.List;

/**
 * <p>描述: 信息流广告请求回调
 */
final class NativeRequestCallback implements AdRenderListener<List<TorchNativeAd>> {
    private AdConfig request;
    private AdRequest adBean;
    private AdRequestListener requester;

    NativeRequestCallback(TorchAdRequester torchAdRequester, AdConfig request,
                          AdRequest adBean, AdRequestListener adRequestListener) {
        this.request = request;
        this.adBean = adBean;
        this.requester = adRequestListener;
    }

    @Override
    public final void onRequestSuccess(AdListResult<List<TorchNativeAd>> result) {
        Logger2.logWarn("TorchAdRequester onRequestSuccess native spaceId: " + request.plSpaceId);
        TorchAdRequester.onRequestAdSuccess(request, result, adBean, requester);
    }

    @Override
    public final void onRequestFailed(int code, String msg) {
        Logger2.logWarn("TorchAdRequester onRequestPlFailed native spaceId: " + request.plSpaceId + "  code:" + code + " " + msg);
        // The shared failure handler skips tracking only for the reward cache codes and notifies
        // the listener in every case.
        TorchAdRequester.onRequestFailed(request, code, msg, adBean, requester);
    }
}

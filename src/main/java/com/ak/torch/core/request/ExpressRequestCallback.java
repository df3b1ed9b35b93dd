/*
 * Receives the result of a template (express) ad request and, after logging the config's
 * plSpaceId, forwards it to TorchAdRequester's static success or failure handler. It passes along
 * the stored config, request bean and listener and keeps no other state.
 */
package com.ak.torch.core.request;

import com.ak.base.log.Logger2;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.strategy.AdPipeline.AdConfig;
import com.ak.torch.core.ad.TorchExpressAd;

import java.util.List;

/**
 * <p>描述: 模板广告请求回调
 */
final class ExpressRequestCallback implements AdRenderListener<List<TorchExpressAd>> {

    private AdConfig request;
    private AdRequest adBean;
    private AdRequestListener requester;

    ExpressRequestCallback(TorchAdRequester torchAdRequester, AdConfig request,
                           AdRequest adBean, AdRequestListener adRequestListener) {
        this.request = request;
        this.adBean = adBean;
        this.requester = adRequestListener;
    }

    @Override
    public final void onRequestSuccess(AdListResult<List<TorchExpressAd>> result) {
        Logger2.logWarn("TorchAdRequester onRequestSuccess express spaceId: " + request.plSpaceId);
        // The handler reports tracking and computes the cpm before the listener is notified.
        TorchAdRequester.onRequestAdSuccess(request, result, adBean, requester);
    }

    @Override
    public final void onRequestFailed(int code, String msg) {
        Logger2.logWarn("TorchAdRequester onRequestFailed express spaceId: " + request.plSpaceId + "  code:" + code + "   msg:" + msg);
        TorchAdRequester.onRequestFailed(request, code, msg, adBean, requester);
    }

}

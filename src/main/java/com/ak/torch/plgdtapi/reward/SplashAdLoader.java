package com.ak.torch.plgdtapi.reward;

import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.request.AdRenderListener;
import com.ak.torch.plgdtapi.loader.GdtAdLoader;

public final class SplashAdLoader {
    final AdRequest pipeline;
    final AdRenderListener<TorchNativeSplashAd> listener;
    final int maxRetry = 1;
    final boolean retryEnabled = true;
    int retryCount = 0;
    GdtAdLoader requester;

    public SplashAdLoader(AdRequest adInfo, AdRenderListener<TorchNativeSplashAd> listener) {
        this.pipeline = adInfo;
        this.listener = listener;
    }

    public void request() {
        requester = new GdtAdLoader(pipeline, pipeline.getRequestId());
        requester.setCallback(new SplashLoadCallback(this));
        requester.request();
    }
}

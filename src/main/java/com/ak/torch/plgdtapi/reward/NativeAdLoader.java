package com.ak.torch.plgdtapi.reward;

import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.request.AdRenderListener;
import com.ak.torch.plgdtapi.loader.GdtAdLoader;

import java.util.List;

public final class NativeAdLoader {
    final AdRequest pipeline;
    final AdRenderListener<List<TorchNativeAd>> listener;
    final int maxRetry = 1;
    final boolean retryEnabled = true;
    int retryCount = 0;
    GdtAdLoader requester;

    public NativeAdLoader(AdRequest adInfo, AdRenderListener<List<TorchNativeAd>> listener) {
        this.pipeline = adInfo;
        this.listener = listener;
    }

    public void request() {
        requester = new GdtAdLoader(pipeline, pipeline.getRequestId());
        requester.setCallback(new FeedLoadCallback(this));
        requester.request();
    }
}

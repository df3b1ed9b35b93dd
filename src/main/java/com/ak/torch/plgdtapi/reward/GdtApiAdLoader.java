/*
 * Base for loaders that build a GdtAdLoader for the stored request and hand it the callback a
 * subclass supplies. The retry fields hold the limit and the count that callback code in this
 * package can use.
 */
package com.ak.torch.plgdtapi.reward;

import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.callback.AdDataCallback;
import com.ak.torch.core.request.AdRenderListener;
import com.ak.torch.plgdtapi.loader.GdtAdLoader;

/**
 * 向 GDT API 请求广告，结果由 createCallback() 的回调交给 listener（无广告时重试一次）
 */
public abstract class GdtApiAdLoader<T> {
    final AdRequest adRequest;
    final AdRenderListener<T> listener;
    final int maxRetry = 1;
    final boolean retryEnabled = true;
    int retryCount = 0;
    GdtAdLoader requester;

    GdtApiAdLoader(AdRequest adInfo, AdRenderListener<T> listener) {
        this.adRequest = adInfo;
        this.listener = listener;
    }

    /**
     * Each call builds a new requester with the same request id, replacing the previous one.
     */
    public void request() {
        requester = new GdtAdLoader(adRequest, adRequest.getRequestId());
        requester.setCallback(createCallback());
        requester.request();
    }

    /**
     * Called once per request, so a fresh callback is attached to each new loader.
     */
    abstract AdDataCallback createCallback();
}

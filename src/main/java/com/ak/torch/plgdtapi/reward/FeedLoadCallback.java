/*
 * Turns request data into native ads for NativeAdLoader. Each bean is wrapped in a NativeAdAdapter
 * inside a TorchNativeAd, video ads are cached, and the full list goes to the loader's listener.
 * Error 11020007 triggers a retry through the loader's requester while retryCount is below
 * maxRetry and retry is enabled; any other error, or an exhausted limit, goes to the listener.
 */
package com.ak.torch.plgdtapi.reward;

import com.ak.base.log.Logger2;
import com.ak.torch.base.bean.BaseAdBean;
import com.ak.torch.base.callback.AdDataCallback;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.cache.AdBeanCache;
import com.ak.torch.core.request.AdRenderListener;
import com.ak.torch.plgdtapi.express.NativeAdAdapter;
import com.ak.torch.videoplayer.VideoCacheStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

final class FeedLoadCallback implements AdDataCallback {

    private NativeAdLoader loader;

    FeedLoadCallback(NativeAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void onSuccess(List<BaseAdBean> dataList) {
        List<TorchNativeAd> result = new ArrayList<>();
        for (BaseAdBean bean : dataList) {
            TorchNativeAd torchAd = new TorchNativeAd(new NativeAdAdapter(loader.adRequest.getAdConfig(), bean));
            // Only video ads are saved to the bean cache and registered by key with the video
            // cache store.
            if (torchAd.hasVideo()) {
                AdBeanCache.save(bean);
                VideoCacheStore.register(torchAd.getKey(), torchAd.getINativeAdapter());
            }
            result.add(torchAd);
        }
        // An empty dataList still reports success, with an empty list.
        loader.listener.onRequestSuccess(new AdRenderListener.AdListResult<>(result));
    }

    @Override
    public final void onResponse(JSONObject respJson) {
    }

    @Override
    public final void onError(int errCode, String errMsg) {
        // Example: with maxRetry 2, the first two such errors raise retryCount to 1 and then 2 and
        // retry; the third is passed to the listener.
        if (errCode == 11020007
                && loader.retryCount < loader.maxRetry
                && loader.retryEnabled) {
            loader.retryCount++;
            loader.requester.retry();
            Logger2.logWarn("gdt api retry:" + loader.retryCount);
        } else {
            loader.listener.onRequestFailed(errCode, errMsg);
        }
    }
}

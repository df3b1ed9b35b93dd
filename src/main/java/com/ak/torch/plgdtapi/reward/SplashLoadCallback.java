/*
 * Splash counterpart of FeedLoadCallback for SplashAdLoader. Only the first bean is wrapped into a
 * TorchNativeSplashAd, a video splash is cached and registered, and the single ad goes to the
 * loader's listener. Error 11020007 is retried through the loader's requester while retryCount is
 * below maxRetry and retry is enabled; otherwise the error is forwarded.
 */
package com.ak.torch.plgdtapi.reward;

import com.ak.base.log.Logger2;
import com.ak.torch.base.bean.BaseAdBean;
import com.ak.torch.base.callback.AdDataCallback;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.cache.AdBeanCache;
import com.ak.torch.core.request.AdRenderListener;
import com.ak.torch.plgdtapi.express.NativeAdAdapter;
import com.ak.torch.videoplayer.VideoCacheStore;

import java.util.List;

import org.json.JSONObject;

final class SplashLoadCallback implements AdDataCallback {
    private SplashAdLoader loader;

    SplashLoadCallback(SplashAdLoader loader) {
        this.loader = loader;
    }
    @Override
    public final void onSuccess(List<BaseAdBean> dataList) {
        // Only the first bean becomes a splash ad; any further beans are ignored.
        TorchNativeSplashAd torchAd = new TorchNativeSplashAd(new NativeAdAdapter(loader.adRequest.getAdConfig(), dataList.get(0)));
        if (torchAd.hasVideo()) {
            AdBeanCache.save(dataList.get(0));
            VideoCacheStore.register(torchAd.getKey(), torchAd.getINativeAdapter());
        }
        loader.listener.onRequestSuccess(new AdRenderListener.AdListResult<>(torchAd));
    }

    @Override
    public final void onResponse(JSONObject respJson) {
    }

    @Override
    public final void onError(int errCode, String errMsg) {
        if (errCode == 11020007
                && loader.retryCount < loader.maxRetry
                && loader.retryEnabled) {
            // retryCount rises before retry(), so maxRetry limits the total number of retries;
            // with maxRetry 1, exactly one retry happens.
            loader.retryCount++;
            loader.requester.retry();
            Logger2.logWarn("gdt api retry:" + loader.retryCount);
        } else {
            loader.listener.onRequestFailed(errCode, errMsg);
        }
    }
}

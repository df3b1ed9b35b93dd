/*
 * Loader that yields lists of TorchNativeAd, giving the base GdtApiAdLoader a FeedLoadCallback
 * bound to this loader.
 */
package com.ak.torch.plgdtapi.reward;

import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.callback.AdDataCallback;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.request.AdRenderListener;

import java.util.List;

public final class NativeAdLoader extends GdtApiAdLoader<List<TorchNativeAd>> {

    public NativeAdLoader(AdRequest adInfo, AdRenderListener<List<TorchNativeAd>> listener) {
        super(adInfo, listener);
    }

    @Override
    AdDataCallback createCallback() {
        return new FeedLoadCallback(this);
    }
}

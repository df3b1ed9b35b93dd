/*
 * Splash-ad loader for the GDT API path: the base loader runs the request, and this subclass only
 * supplies the data callback.
 */
package com.ak.torch.plgdtapi.reward;

import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.callback.AdDataCallback;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.request.AdRenderListener;

public final class SplashAdLoader extends GdtApiAdLoader<TorchNativeSplashAd> {

    public SplashAdLoader(AdRequest adInfo, AdRenderListener<TorchNativeSplashAd> listener) {
        super(adInfo, listener);
    }

    /**
     * A new SplashLoadCallback is built on each call, each one bound to this loader.
     */
    @Override
    AdDataCallback createCallback() {
        return new SplashLoadCallback(this);
    }
}

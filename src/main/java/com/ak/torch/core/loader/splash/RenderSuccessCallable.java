/*
 * Finishes a successful splash request. It asks the loader's owner to render the returned ad, then
 * reports either success with the ad's key or a failure through the loader's onRequestFailed. Both
 * paths cast the result's ad to TorchNativeSplashAd.
 */
package com.ak.torch.core.loader.splash;

import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.request.AdRenderListener;

import java.util.concurrent.Callable;

final class RenderSuccessCallable implements Callable {
    private SplashLoaderTask loader;
    private AdRenderListener.AdListResult renderResult;

    RenderSuccessCallable(SplashLoaderTask splashLoaderTask, AdRenderListener.AdListResult adListResult) {
        loader = splashLoaderTask;
        renderResult = adListResult;
    }

    @Override
    public final Object call() {
        if (loader.owner.renderAd((TorchNativeSplashAd)renderResult.ad)) {
            loader.owner.listener.onAdLoadSuccess(((TorchNativeSplashAd)renderResult.ad).getKey());
        } else {
            loader.onRequestFailed(11040004, "splash render content img is null");
        }
        return null;
    }
}

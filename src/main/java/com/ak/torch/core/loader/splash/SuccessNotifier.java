/*
 * Runnable posted to the main thread by AdRequestCallback. It reaches the loader's listener
 * through the callback and hands it the loaded splash ad from the result, doing nothing if that
 * listener is null.
 */
package com.ak.torch.core.loader.splash;

import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.request.AdRenderListener.AdListResult;

final class SuccessNotifier implements Runnable {
    private AdRequestCallback requestCallback;
    private AdListResult<TorchNativeSplashAd> response;

    SuccessNotifier(AdRequestCallback requestCallback, AdListResult<TorchNativeSplashAd> response) {
        this.requestCallback = requestCallback;
        this.response = response;
    }

    @Override
    public final void run() {
        if (requestCallback.loader.listener != null) {
            requestCallback.loader.listener.onAdLoadSuccess(response.ad);
        }
    }
}

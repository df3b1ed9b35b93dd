/*
 * Receives the outcome of one splash ad request and turns it into at most one listener call on the
 * main thread. Both callbacks first stop the loader's timeout timer, then compete with the timeout
 * task for the loader's per-request flag. Whichever sets the flag first reports the request and
 * posts a SuccessNotifier or FailureNotifier, and later arrivals do nothing.
 */
package com.ak.torch.core.loader.splash;

import com.ak.base.app.AppContext;
import com.ak.base.log.Logger2;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.request.AdRenderListener.AdListResult;

final class AdRequestCallback extends com.ak.torch.core.request.AdRequest<TorchNativeSplashAd> {
    /**
     * Package-visible so SuccessNotifier can reach the loader's listener through this callback.
     */
    final NativeSplashAdLoaderImpl loader;

    AdRequestCallback(NativeSplashAdLoaderImpl loader, AdRequest adRequest) {
        super(adRequest);
        this.loader = loader;
    }

    @Override
    public final void onRequestSuccess(AdListResult<TorchNativeSplashAd> result) {
        Logger2.logWarn("TorchNativeSplashAdLoaderImpl onRequestSuccess " + result);
        if (loader.timer != null) {
            loader.timer.cancel();
            loader.timer.purge();
            loader.timer = null;
        }
        // The flag is checked before isAvailable, so a success that loses the race to the timeout
        // is dropped without being marked used.
        if (loader.tryMarkRequested(getAdBean().getRequestId()) && isAvailable()) {
            markUsed();
            loader.reportRequest(true, result.ad.getINativeAdapter().getTkBean());
            AppContext.runOnMainThread(new SuccessNotifier(this, result));
        }
    }

    @Override
    public final void onRequestFailed(int errCode, String errMsg) {
        Logger2.logWarn("TorchNativeSplashAdLoaderImpl onRequestFailed " + errCode);
        if (loader.timer != null) {
            loader.timer.cancel();
            loader.timer.purge();
            loader.timer = null;
        }
        if (isAvailable()) {
            Logger2.logWarn("TorchNativeSplashAdLoaderImpl onRequestFailed canCalled ");
            // Unlike success, markUsed runs before the flag check, so a failure arriving after the
            // timeout still marks the request used but reports nothing.
            markUsed();
            if (loader.tryMarkRequested(getAdBean().getRequestId())) {
                loader.reportRequest(false, null);
                AppContext.runOnMainThread(new FailureNotifier(loader, errCode, errMsg));
            }
        }
    }
}

/*
 * Runs on the main thread to create the loader's Timer and schedule a TimeoutTask after
 * timeoutMillis, so the timeout uses the value set before loadAds. Scheduling errors are only
 * logged.
 */
package com.ak.torch.core.loader.splash;

import com.ak.base.log.Logger2;

import java.util.Timer;

final class StartTimerTask implements Runnable {
    private NativeSplashAdLoaderImpl loader;
    private String requestId;

    StartTimerTask(NativeSplashAdLoaderImpl loader, String requestId) {
        this.loader = loader;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        loader.timer = new Timer();
        try {
            loader.timer.schedule(new NativeSplashAdLoaderImpl.TimeoutTask(loader, requestId), loader.timeoutMillis);
        } catch (Throwable e) {
            Logger2.logError(e);
        }
    }
}

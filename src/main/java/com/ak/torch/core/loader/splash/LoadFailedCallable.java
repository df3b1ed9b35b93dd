/*
 * Carries the error code and message from a failed splash request. When called, it passes them to
 * the loader's listener and returns null.
 */
package com.ak.torch.core.loader.splash;

import java.util.concurrent.Callable;

final class LoadFailedCallable implements Callable {
    private SplashLoaderTask loader;
    private int errorCode;
    private String errorMessage;

    LoadFailedCallable(SplashLoaderTask splashLoaderTask, int errorCode, String errorMessage) {
        loader = splashLoaderTask;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public final Object call() {
        loader.owner.listener.onAdLoadFailed(errorCode, errorMessage);
        return null;
    }
}

/*
 * Runnable posted to the main thread that passes a stored error code and message to the loader's
 * listener, and does nothing when the listener is null.
 */
package com.ak.torch.core.loader.splash;

final class FailureNotifier implements Runnable {
    private NativeSplashAdLoaderImpl loader;
    private int errorCode;
    private String errorMessage;

    FailureNotifier(NativeSplashAdLoaderImpl loader, int errorCode, String errorMessage) {
        this.loader = loader;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public final void run() {
        if (loader.listener != null) {
            loader.listener.onAdLoadFailed(errorCode, errorMessage);
        }
    }
}

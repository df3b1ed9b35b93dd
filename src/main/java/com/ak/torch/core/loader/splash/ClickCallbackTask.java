/*
 * Runnable that forwards a splash click to the ad listener of the NativeSplashView that owns the
 * given click handler.
 */
package com.ak.torch.core.loader.splash;

final class ClickCallbackTask implements Runnable{
    private SplashClickHandler clickHandler;

    ClickCallbackTask(SplashClickHandler splashClickHandler) {
        this.clickHandler = splashClickHandler;
    }

    @Override
    public final void run() {
        clickHandler.owner.adListener.onAdClick();
    }
}

package io.dcloud.feature.ad.common;

import android.app.Activity;

import io.dcloud.common.DHInterface.ICallBack;

/**
 * A platform that loads its splash ad on "pull": the loaded ad goes to the next splash view, once.
 */
public abstract class AdSplashHandler<A, V extends AdSplashView> {
    protected volatile A splashAd;

    protected abstract V newSplashView(Activity activity, ICallBack callback, String appid, A ad);

    public boolean hasSplashAd() {
        return splashAd != null;
    }

    public V createSplashView(Activity activity, ICallBack callback, String appid) {
        V view = newSplashView(activity, callback, appid, splashAd);
        splashAd = null;
        return view;
    }

    public void onBack() {
        splashAd = null;
    }
}

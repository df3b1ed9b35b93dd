/*
 * Subclasses put the ad from their load callback into splashAd; hasSplashAd tells the host whether
 * one is waiting, and onBack drops it unused.
 */
package io.dcloud.feature.ad.common;

import android.app.Activity;

import io.dcloud.common.DHInterface.ICallBack;

/**
 * 在 "pull" 时加载开屏广告的平台：加载到的广告交给下一个开屏视图，只用一次
 */
public abstract class AdSplashHandler<A, V extends AdSplashView> {
    /**
     * volatile so a load callback and the view-creating caller see the same value even on
     * different threads.
     */
    protected volatile A splashAd;

    protected abstract V newSplashView(Activity activity, ICallBack callback, String appid, A ad);

    public boolean hasSplashAd() {
        return splashAd != null;
    }

    /**
     * The ad handed over is null if nothing loaded, so check hasSplashAd first; the field is
     * cleared either way.
     */
    public V createSplashView(Activity activity, ICallBack callback, String appid) {
        V view = newSplashView(activity, callback, appid, splashAd);
        splashAd = null;
        return view;
    }

    public void onBack() {
        splashAd = null;
    }
}

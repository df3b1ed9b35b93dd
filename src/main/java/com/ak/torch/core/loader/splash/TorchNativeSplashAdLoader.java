/*
 * Contract for a native splash loader: test settings, a chainable maximum wait time, loading and
 * release.
 */
package com.ak.torch.core.loader.splash;

/**
 * 原生闪屏广告加载器
 */
public interface TorchNativeSplashAdLoader {
    void loadAds();

    void destroy();

    void setTestAdNum(int adNum);

    void setTestAdType(int adType);

    void setTestAdSize(String testAdSize);

    TorchNativeSplashAdLoader setMaxWaitTime(long maxWaitTime);
}

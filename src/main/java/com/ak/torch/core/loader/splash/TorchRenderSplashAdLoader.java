/*
 * Contract for a rendered splash loader: test settings, chainable title, description and container
 * setters, then loading and release.
 */
package com.ak.torch.core.loader.splash;

import android.view.ViewGroup;

/**
 * 渲染闪屏广告加载器
 */
public interface TorchRenderSplashAdLoader {
    void loadAds();

    void destroy();

    void setTestAdNum(int num);

    void setTestAdType(int type);

    void setTestAdSize(String size);

    TorchRenderSplashAdLoader setTitle(String title);

    TorchRenderSplashAdLoader setDesc(String desc);

    TorchRenderSplashAdLoader setAdViewGroup(ViewGroup container);
}

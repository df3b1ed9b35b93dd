/*
 * Loads template ads, is released with destroy, and accepts test overrides for ad number, type and
 * size.
 */
package com.ak.torch.core.loader.express;

/**
 * 模板广告加载器
 */
public interface TorchExpressAdLoader {
    void loadAds();

    void destroy();

    void setTestAdNum(int testAdNum);

    void setTestAdType(int testAdType);

    void setTestAdSize(String testAdSize);
}

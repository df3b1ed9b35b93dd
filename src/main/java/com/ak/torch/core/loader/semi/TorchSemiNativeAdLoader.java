/*
 * Contract for a semi-native ad loader. Test settings and the chainable video option are read when
 * loadAds runs, and destroy releases its references.
 */
package com.ak.torch.core.loader.semi;

import com.ak.torch.core.loader.TorchVideoOption;

/**
 * 半原生广告加载器
 */
public interface TorchSemiNativeAdLoader {
    void loadAds();

    void destroy();

    void setTestAdNum(int testAdNum);

    void setTestAdType(int testAdType);

    void setTestAdSize(String testAdSize);

    TorchSemiNativeAdLoader setVideoOption(TorchVideoOption videoOption);
}

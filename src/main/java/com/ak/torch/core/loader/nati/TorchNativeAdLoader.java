/*
 * Contract for a native ad loader. The setters for extras, keywords, recommended app, tags and
 * spaces return the loader itself, so they can be chained before loadAds is called. The test
 * setters and destroy return nothing.
 */
package com.ak.torch.core.loader.nati;

import com.ak.torch.shell.base.TorchAdSpace;

import java.util.HashMap;
import java.util.HashSet;

/**
 * 原生广告加载器
 */
public interface TorchNativeAdLoader {
    TorchNativeAdLoader setExtras(HashMap extras);

    TorchNativeAdLoader setKeyWords(HashSet keyWords);

    TorchNativeAdLoader setRecomApp(String recomAppPackage, String recomAppName);

    TorchNativeAdLoader setRecomTagIds(HashSet recomTagIds);

    TorchNativeAdLoader updateSpace(TorchAdSpace[] spaces);

    void loadAds();

    /**
     * @param type 0 首次/刷新，1 向后，2 向前，其他 普通
     */
    void loadAds(int type);

    void destroy();

    void setTestAdNum(int testAdNum);

    void setTestAdType(int testAdType);

    void setTestAdSize(String testAdSize);
}

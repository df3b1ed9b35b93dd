/*
 * Contract for a reward video loader: test settings, screen orientation, loading and release.
 */
package com.ak.torch.core.loader.view.reward;

/**
 * 激励视频广告加载器
 */
public interface TorchRewardVideoAdLoader {
    void loadAds();

    void setScreenOrientation(int orientation);

    void destroy();

    void setTestAdNum(int n);

    void setTestAdType(int type);

    void setTestAdSize(String size);
}

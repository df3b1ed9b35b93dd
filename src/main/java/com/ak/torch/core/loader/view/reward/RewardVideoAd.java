/*
 * Holds a reward presenter together with the caching outcome of its video: a state, an error code
 * and message for failure, and the listener registered to hear the outcome.
 */
package com.ak.torch.core.loader.view.reward;

import com.ak.torch.base.ad.RewardPresenter;
import com.ak.torch.base.listener.TorchAdRewordLoaderListener;
import com.ak.torch.core.ad.TorchRewardVideoAd;

/**
 * 激励视频加载结果及其缓存状态
 */
public class RewardVideoAd {
    public final RewardPresenter ad;
    // 0 等待缓存，1 视频已缓存，2 缓存失败
    private volatile int state = 0;
    private int errorCode;
    private String errorMessage;
    /**
     * Volatile for the same reason as state. notifyListener only stores it and calls nothing
     * itself.
     */
    private volatile TorchAdRewordLoaderListener<TorchRewardVideoAd> listener;

    public RewardVideoAd(RewardPresenter response) {
        this.ad = response;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public TorchAdRewordLoaderListener<TorchRewardVideoAd> getListener() {
        return listener;
    }

    public void notifyListener(TorchAdRewordLoaderListener<TorchRewardVideoAd> listener) {
        this.listener = listener;
    }
}

/*
 * Generic load result: either the loaded ad of type T, or an error code and message.
 */
package com.ak.torch.base.listener;

public interface TorchAdLoaderListener<T> {
    void onAdLoadSuccess(T ad);

    void onAdLoadFailed(int errorCode, String errorMsg);
}

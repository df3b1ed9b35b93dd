/*
 * Callback for a loaded ad of type T: load success, failure with a code and message, and notice
 * once its video is cached.
 */
package com.ak.torch.base.listener;

public interface TorchAdRewordLoaderListener<T> {
    void onAdLoadSuccess(T ad);

    void onAdLoadFailed(int errorCode, String errorMsg);

    void onVideoCached(T ad);
}

/*
 * Adds load success, identified by an ad key, and load failure with a code and message to the view
 * callbacks.
 */
package com.ak.torch.base.listener;

public interface TorchAdViewLoaderListener extends TorchAdViewListener {
    void onAdLoadSuccess(String adKey);

    void onAdLoadFailed(int errorCode, String errorMsg);
}

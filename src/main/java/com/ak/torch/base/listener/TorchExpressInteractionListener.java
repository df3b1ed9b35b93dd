/*
 * Callbacks for a template ad of type T: render success with its root view, render failure with a
 * code and message, and show, click and close events.
 */
package com.ak.torch.base.listener;

import com.ak.torch.core.view.TorchNativeRootView;

public interface TorchExpressInteractionListener<T> {
    void onAdRenderSuccess(T ad, TorchNativeRootView view);

    void onAdRenderFailed(int errorCode, String errorMsg);

    void onAdShow(T ad);

    void onAdClick(T ad);

    void onAdClose(T ad);
}

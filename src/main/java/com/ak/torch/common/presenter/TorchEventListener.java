/*
 * Callbacks for an ad being shown, clicked, or having its creative clicked.
 */
package com.ak.torch.common.presenter;

public interface TorchEventListener<T> {
    void onAdShow(T ad);

    void onAdClick(T ad);

    void onAdCreativeClick(T ad);
}

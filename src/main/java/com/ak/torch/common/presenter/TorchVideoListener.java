/*
 * Generic callbacks for an ad's video: load, start, pause, resume, completion, and error with a
 * code and message.
 */
package com.ak.torch.common.presenter;

public interface TorchVideoListener<T> {
    void onVideoLoad(T ad);

    void onVideoStart(T ad);

    void onVideoPaused(T ad);

    void onVideoContinue(T ad);

    void onVideoCompleted(T ad);

    void onVideoError(T ad, int errorCode, String errorMsg);
}

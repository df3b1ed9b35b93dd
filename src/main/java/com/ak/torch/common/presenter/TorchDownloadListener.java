/*
 * Generic callbacks for one ad's download, from start and progress through pause, resume,
 * completion, failure and cancel, to install with the package name.
 */
package com.ak.torch.common.presenter;

public interface TorchDownloadListener<T> {
    void onDownloadStart(T ad);

    void onDownloadProgress(T ad, int progress);

    void onDownloadPaused(T ad);

    void onDownloadContinued(T ad);

    void onDownloadCompleted(T ad);

    void onDownloadFailed(T ad);

    void onDownloadCanceled(T ad);

    void onInstallCompleted(T ad, String packageName);
}

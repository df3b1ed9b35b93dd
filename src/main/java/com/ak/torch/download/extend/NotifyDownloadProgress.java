/*
 * Event task that carries one progress value, fixed at construction, to the ApkListener for the
 * named downloads.
 */
package com.ak.torch.download.extend;

import com.ak.torch.common.presenter.ApkListener;

import java.util.Set;

final class NotifyDownloadProgress extends ApkListenerNotify {
    private final int progress;

    NotifyDownloadProgress(ApkDownloadManager.ApkListenerProxy proxy, Set<String> names, int progress) {
        super(proxy, names);
        this.progress = progress;
    }

    @Override
    void deliver(ApkListener listener) {
        listener.onApkDownloadProgress(names, progress);
    }
}

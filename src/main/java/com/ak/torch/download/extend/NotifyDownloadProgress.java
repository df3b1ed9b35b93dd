package com.ak.torch.download.extend;

import com.ak.torch.common.presenter.ApkListener;

import java.util.Set;

final class NotifyDownloadProgress implements Runnable {
    private final ApkDownloadManager.ApkListenerProxy proxy;
    private final Set<String> names;
    private final int progress;

    NotifyDownloadProgress(ApkDownloadManager.ApkListenerProxy proxy, Set<String> names, int progress) {
        this.proxy = proxy;
        this.names = names;
        this.progress = progress;
    }

    @Override
    public void run() {
        ApkListener listener = proxy.getListener();
        if (listener != null) {
            listener.onApkDownloadProgress(names, progress);
        }
    }
}

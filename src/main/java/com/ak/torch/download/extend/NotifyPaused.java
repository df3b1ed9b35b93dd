package com.ak.torch.download.extend;

import com.ak.torch.common.presenter.ApkListener;

import java.util.Set;

final class NotifyPaused implements Runnable {
    private final ApkDownloadManager.ApkListenerProxy proxy;
    private final Set<String> names;

    NotifyPaused(ApkDownloadManager.ApkListenerProxy proxy, Set<String> names) {
        this.proxy = proxy;
        this.names = names;
    }

    @Override
    public void run() {
        ApkListener listener = proxy.getListener();
        if (listener != null) {
            listener.onApkDownloadPaused(names);
        }
    }
}

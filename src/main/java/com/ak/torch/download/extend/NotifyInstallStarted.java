package com.ak.torch.download.extend;

import com.ak.torch.common.presenter.ApkListener;

import java.util.Set;

final class NotifyInstallStarted implements Runnable {
    private final ApkDownloadManager.ApkListenerProxy proxy;
    private final Set<String> names;
    private final String packageName;

    NotifyInstallStarted(ApkDownloadManager.ApkListenerProxy proxy, Set<String> names, String packageName) {
        this.proxy = proxy;
        this.names = names;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        ApkListener listener = proxy.getListener();
        if (listener != null) {
            listener.onApkInstallStart(names, packageName);
        }
    }
}

/*
 * Event task that tells the ApkListener installing began for the named downloads, along with the
 * package name being installed.
 */
package com.ak.torch.download.extend;

import com.ak.torch.common.presenter.ApkListener;

import java.util.Set;

final class NotifyInstallStarted extends ApkListenerNotify {
    private final String packageName;

    NotifyInstallStarted(ApkDownloadManager.ApkListenerProxy proxy, Set<String> names, String packageName) {
        super(proxy, names);
        this.packageName = packageName;
    }

    @Override
    void deliver(ApkListener listener) {
        listener.onApkInstallStart(names, packageName);
    }
}

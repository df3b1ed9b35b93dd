/*
 * Event task that tells the ApkListener the downloads named in the set failed.
 */
package com.ak.torch.download.extend;

import com.ak.torch.common.presenter.ApkListener;

import java.util.Set;

final class NotifyDownloadFailed extends ApkListenerNotify {

    NotifyDownloadFailed(ApkDownloadManager.ApkListenerProxy proxy, Set<String> names) {
        super(proxy, names);
    }

    @Override
    void deliver(ApkListener listener) {
        listener.onApkDownloadFailed(names);
    }
}

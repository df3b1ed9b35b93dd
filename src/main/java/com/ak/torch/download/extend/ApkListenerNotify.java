/*
 * Wraps one download or install event as a Runnable. When it runs, it reads the current
 * ApkListener from the proxy and hands the event to the subclass's deliver only if that listener
 * is non-null.
 */
package com.ak.torch.download.extend;

import com.ak.torch.common.presenter.ApkListener;

import java.util.Set;

/**
 * 在主线程把一个下载/安装事件交给 ApkListener（若仍存在）
 */
abstract class ApkListenerNotify implements Runnable {
    private final ApkDownloadManager.ApkListenerProxy proxy;
    final Set<String> names;

    ApkListenerNotify(ApkDownloadManager.ApkListenerProxy proxy, Set<String> names) {
        this.proxy = proxy;
        this.names = names;
    }

    @Override
    public final void run() {
        ApkListener listener = proxy.getListener();
        if (listener != null) {
            deliver(listener);
        }
    }

    abstract void deliver(ApkListener listener);
}

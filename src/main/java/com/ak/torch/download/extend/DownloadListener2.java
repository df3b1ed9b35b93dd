/*
 * Contract for download observers. Download updates and notification actions must be handled,
 * network changes default to doing nothing, and a package-added event is matched by package name
 * against the cached downloads.
 */
package com.ak.torch.download.extend;

import com.ak.download.DownloadEvent;
import com.ak.download.bean.CacheFileInfo;
import com.ak.torch.base.bean.BaseAdBean;

import java.util.concurrent.ConcurrentHashMap;

interface DownloadListener2 {
    void onDownloadUpdate(DownloadEvent event, BaseAdBean task);

    default void onNetworkChanged(boolean wifi, ConcurrentHashMap<Integer, CacheFileInfo> infos) {
    }

    void onNotificationAction(String action, int notificationId, String name, CacheFileInfo info, BaseAdBean task);

    /**
     * Calls onPackageInstalled for every cached entry whose package name equals the added one, so
     * two tasks for the same package are both notified. packageName must be non-null, because
     * equals is called on it.
     */
    default void onPackageAdded(String packageName, ConcurrentHashMap<Integer, CacheFileInfo> infos) {
        for (CacheFileInfo info : infos.values()) {
            if (packageName.equals(info.getPackageName())) {
                onPackageInstalled(info);
            }
        }
    }

    // 新安装的包属于这个下载任务
    void onPackageInstalled(CacheFileInfo info);
}

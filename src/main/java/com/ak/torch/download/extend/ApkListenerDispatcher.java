/*
 * Routes download-engine callbacks for APK ads to three places: the ApkListenerProxy that notifies
 * app listeners, the ad's AdContent, and TrackingEvent reports. onDownloadUpdate receives the
 * download states. A completed download that passed its md5 check leads straight into install, and
 * so does a finish or not-installed notification click. install tags each path with an action id:
 * 0 after download, 1 from ApkInstallTask, and 2 from a notification. A package-installed callback
 * updates the proxy and the content, then flushes InstallTracker.
 */
package com.ak.torch.download.extend;

import com.ak.base.log.Logger2;
import com.ak.download.DownloadEvent;
import com.ak.download.bean.CacheFileInfo;
import com.ak.torch.base.bean.AdContent;
import com.ak.torch.base.bean.BaseAdBean;
import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.base.notify.DownloadNotification;
import com.ak.torch.common.presenter.ApkListener;
import com.ak.torch.core.install.InstallTracker;
import com.ak.torch.core.report.TrackingEvent;
import com.calteno.base.utils.PackageUtils;

import java.io.File;

final class ApkListenerDispatcher implements DownloadListener2 {
    private final ApkDownloadManager.ApkListenerProxy proxy;

    ApkListenerDispatcher(ApkDownloadManager.ApkListenerProxy proxy) {
        this.proxy = proxy;
    }

    /**
     * The listener is stored in the proxy; this method and getListener only pass through to it.
     */
    void setListener(ApkListener listener) {
        proxy.setListener(listener);
    }

    ApkListener getListener() {
        return proxy.getListener();
    }

    void install(BaseAdBean task, CacheFileInfo info, File apkFile, int actionId) {
        // The file-provider URI is passed only when an adapter is configured, and null otherwise.
        int result = PackageUtils.installApk(apkFile, SdkConfig.getProviderAuthority(), false,
                SdkConfig.fileProviderAdapter != null ? SdkConfig.fileProviderAdapter.getUriForFile(apkFile) : null, false);
        // A non-zero installApk result is handled as an install start: the proxy is notified and
        // event 46 is reported with the action id and the result. A zero result goes to
        // onInstallError.
        if (result != 0) {
            proxy.notifyInstallStarted(task.getAdContent().getKey(), info.getPackageName());
            new TrackingEvent(task.getTkBean(), 46, 0, 0).setInstallInfo(actionId, result, 0).report();
        } else {
            task.getAdContent().onInstallError(result);
        }
    }

    void notifyCheckResult(String packageName, BaseAdBean task, ApkCheckResult result) {
        // Only logs the check type, package and md5; no listener is told.
        Logger2.logDev("apk check " + result.getType() + ":" + packageName + " md5:" + result.getMd5());
    }

    @Override
    public void onDownloadUpdate(DownloadEvent event, BaseAdBean task) {
        AdContent content = task.getAdContent();
        String key = content.getKey();
        // States 2 and 4 both notify the proxy of a start, but only state 2 also informs the
        // content and reports event 42. Unlisted states are ignored.
        switch (event.state) {
            case 2:
                proxy.notifyStarted(key);
                content.onDownloadStart();
                new TrackingEvent(task.getTkBean(), 42, 0, 0).setDlSourceFrom(task.getTorchBean().getSourceFrom()).report();
                break;
            case 4:
                proxy.notifyStarted(key);
                break;
            case 3:
                proxy.notifyPaused(key);
                break;
            case 5:
                proxy.notifyDownloadProgress(key, event.progress);
                content.onDownloadProgress(event.progress);
                break;
            case 6:
                // A completed download that fails the md5 check produces no callbacks, no tracking
                // and no install.
                if (event.md5Passed) {
                    new TrackingEvent(task.getTkBean(), 43, 0, 0).setDlSourceFrom(task.getTorchBean().getSourceFrom()).report();
                    content.onDownloadComplete();
                    proxy.notifyDownloadComplete(key);
                    // The path is the directory plus the file name with no separator added, so
                    // getDirPath must already end with one.
                    install(task, event.info, new File(event.info.getDirPath() + event.info.getFileName()), 0);
                }
                break;
            case 7:
                new TrackingEvent(task.getTkBean(), 47, 0, 0).setErrorInfo(event.errorCode, event.message).report();
                content.onDownloadError(event.errorCode);
                proxy.notifyDownloadFailed(key);
                break;
            case 8:
                proxy.notifyCanceled(key);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNotificationAction(String action, int notificationId, String name, CacheFileInfo info, BaseAdBean task) {
        if (DownloadNotification.ACTION_CLICK_FINISH.equals(action) || DownloadNotification.ACTION_CLICK_NOT_INSTALL.equals(action)) {
            install(task, info, new File(info.getDirPath() + info.getFileName()), 2);
        }
    }

    @Override
    public void onPackageInstalled(CacheFileInfo info) {
        // The task is looked up by the cache key, and an installed package with no known task is
        // ignored.
        BaseAdBean task = ApkDownloadManager.getInstance().getTask(info.getKey());
        if (task != null) {
            proxy.notifyInstalled(info.getKey());
            task.getAdContent().onInstalled();
            InstallTracker.getInstance().flush();
        }
    }
}

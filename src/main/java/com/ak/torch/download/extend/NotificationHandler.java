/*
 * Maps download lifecycle events onto each task's status-bar notification through one
 * DownloadNotificationHelper keyed by task id. onDownloadUpdate picks the change from the event
 * state. onNotificationAction turns a tap on the notification into a cancel or a restart of the
 * download. onPackageInstalled removes the notification once the app is installed. The show and
 * cancel methods let callers drive the same helper directly.
 */
package com.ak.torch.download.extend;

import com.ak.download.DownloadEvent;
import com.ak.download.DownloadManager;
import com.ak.download.bean.CacheFileInfo;
import com.ak.torch.base.bean.BaseAdBean;
import com.ak.torch.base.notify.DownloadNotification;
import com.ak.torch.base.notify.DownloadNotificationHelper;

final class NotificationHandler implements DownloadListener2 {
    private final DownloadNotificationHelper helper = new DownloadNotificationHelper();

    NotificationHandler(ApkDownloadManager owner) {
    }

    void showStartNotification(int taskId, String appName) {
        helper.createNotification(taskId, appName);
    }

    void showDownloadingNotification(int taskId, String appName) {
        helper.resumeNotification(taskId, appName);
    }

    void showInstallNotification(int notificationId, String tip) {
        helper.installNotice(notificationId, tip);
    }

    void cancelNotification(int taskId) {
        helper.cancelNotification(taskId);
    }

    @Override
    public void onDownloadUpdate(DownloadEvent event, BaseAdBean task) {
        int id = event.info.getTaskId();
        String name = event.info.getAppName();
        // States 2 and 4 both show the running notification. State 6 finishes the notification
        // only when the MD5 check passed, so a failed check leaves it as it was. Any unlisted
        // state changes nothing.
        switch (event.state) {
            case 2:
            case 4:
                helper.resumeNotification(id, name);
                break;
            case 3:
                helper.pauseNotification(id, name);
                break;
            case 5:
                helper.updateProgress(id, event.progress, name);
                break;
            case 6:
                if (event.md5Passed) {
                    helper.completeWithDelay(id, name);
                }
                break;
            case 7:
                helper.errorNotification(id, name);
                break;
            case 8:
                helper.cancelNotification(id);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNotificationAction(String action, int notificationId, String name, CacheFileInfo info, BaseAdBean task) {
        // Tapping a running download cancels it, and tapping a paused or failed one restarts it.
        // Any other action is ignored.
        if (DownloadNotification.ACTION_CLICK_RUNNING.equals(action)) {
            DownloadManager.getInstance().cancel(info);
        } else if (DownloadNotification.ACTION_CLICK_PAUSE.equals(action) || DownloadNotification.ACTION_CLICK_ERROR.equals(action)) {
            DownloadManager.getInstance().restart(info);
        }
    }

    @Override
    public void onPackageInstalled(CacheFileInfo info) {
        helper.cancelNotification(info.getTaskId());
    }
}

/*
 * Finishes a completed download once its MD5 check has run. On a match it forwards the original
 * event to all listeners and saves the ad through CacheManager. On a mismatch it deletes the file
 * and feeds the event back into the manager as a failure.
 */
package com.ak.torch.download.extend;

import android.text.TextUtils;

import com.ak.concurrent.task.AsyncTask;
import com.ak.concurrent.task.Continuation;
import com.ak.base.log.Logger2;
import com.ak.base.observer.BroadcastEventData;
import com.ak.base.observer.ObserverRegistry;
import com.ak.download.bean.CacheFileInfo;
import com.ak.download.DownloadEvent;
import com.ak.torch.base.bean.BaseAdBean;
import com.ak.torch.core.cache.CacheManager;

import java.io.File;

final class Md5CheckCallback implements Continuation {
    private ApkDownloadManager manager;
    private DownloadEvent taskInfo;
    private BaseAdBean task;
    private CacheFileInfo downloadInfo;
    private File apkFile;
    private BroadcastEventData event;
    private ObserverRegistry observable;

    Md5CheckCallback(ApkDownloadManager manager, DownloadEvent taskInfo, BaseAdBean task, CacheFileInfo downloadInfo, File apkFile, BroadcastEventData event, ObserverRegistry observable) {
        this.manager = manager;
        this.taskInfo = taskInfo;
        this.task = task;
        this.downloadInfo = downloadInfo;
        this.apkFile = apkFile;
        this.event = event;
        this.observable = observable;
    }

    @Override
    public final Object then(AsyncTask md5Task) {
        // md5Passed is set before branching, so every listener sees the check result.
        this.taskInfo.md5Passed = (Boolean) md5Task.getResult();
        if ((Boolean) md5Task.getResult()) {
            if (this.task != null) {
                this.manager.dispatchDownloadUpdate(this.taskInfo, this.task);
            }
            if (!TextUtils.isEmpty(this.downloadInfo.getKey())) {
                BaseAdBean bean;
                // A precache download has no started task, so its bean is taken from pendingTasks
                // by download key.
                if (this.task != null || this.manager.pendingTasks == null) {
                    bean = this.task;
                } else {
                    bean = this.manager.pendingTasks.get(this.downloadInfo.getKey());
                }
                CacheManager.getInstance().save(bean);
            }
        } else {
            // On a mismatch the dispatcher first sees the unchanged finished event. The event is
            // then rewritten to state 7 with error 13060012 and passed to update, which caches it
            // and dispatches it to every listener if the key is in tasksByKey.
            this.apkFile.delete();
            if (!(this.task == null || this.manager.listenerDispatcher == null)) {
                this.manager.listenerDispatcher.onDownloadUpdate(this.taskInfo, this.task);
            }
            Logger2.logDev("下载完成... MD5校验失败!");
            this.taskInfo.state = 7;
            this.taskInfo.errorCode = 13060012;
            this.taskInfo.message = this.downloadInfo.getTaskName() + "__MD5校验失败";
            this.event.data = this.taskInfo;
            this.manager.update(this.observable, this.event);
        }
        return null;
    }
}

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
    private ObserverRegistry action;

    Md5CheckCallback(ApkDownloadManager manager, DownloadEvent taskInfo, BaseAdBean task, CacheFileInfo downloadInfo, File apkFile, BroadcastEventData event, ObserverRegistry action) {
        this.manager = manager;
        this.taskInfo = taskInfo;
        this.task = task;
        this.downloadInfo = downloadInfo;
        this.apkFile = apkFile;
        this.event = event;
        this.action = action;
    }

    @Override
    public final Object then(AsyncTask task) {
        this.taskInfo.md5Passed = ((Boolean) task.getResult()).booleanValue();
        if (((Boolean) task.getResult()).booleanValue()) {
            if (this.task != null) {
                this.manager.dispatchDownloadUpdate(this.taskInfo, this.task);
            }
            if (!TextUtils.isEmpty(this.downloadInfo.getKey())) {
                BaseAdBean temp;
                if (this.task != null || this.manager.pendingTasks == null) {
                    temp = this.task;
                } else {
                    temp = this.manager.pendingTasks.get(this.downloadInfo.getKey());
                }
                CacheManager.getInstance().save(temp);
            }
        } else {
            this.apkFile.delete();
            if (!(this.task == null || this.manager.listenerDispatcher == null)) {
                this.manager.listenerDispatcher.onDownloadUpdate(this.taskInfo, this.task);
            }
            Logger2.logDev("下载完成... MD5校验失败!");
            this.taskInfo.state = 7;
            this.taskInfo.errorCode = 13060012;
            this.taskInfo.message = this.downloadInfo.getTaskName() + "__MD5校验失败";
            this.event.data = this.taskInfo;
            this.manager.update(this.action, this.event);
        }
        return null;
    }
}

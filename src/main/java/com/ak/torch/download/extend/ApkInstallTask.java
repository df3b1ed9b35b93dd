/*
 * An install step that runs the owner's dispatcher install with action id 1, then reports tracking
 * event 43 with the task's download source.
 */
package com.ak.torch.download.extend;

import com.ak.download.bean.CacheFileInfo;
import com.ak.torch.base.bean.BaseAdBean;
import com.ak.torch.core.report.TrackingEvent;

import java.io.File;

final class ApkInstallTask implements InstallTask {
    private final ApkDownloadManager owner;
    private final BaseAdBean task;
    private final CacheFileInfo info;
    private final File apkFile;

    ApkInstallTask(ApkDownloadManager owner, BaseAdBean task, CacheFileInfo info, File apkFile) {
        this.owner = owner;
        this.task = task;
        this.info = info;
        this.apkFile = apkFile;
    }

    @Override
    public void execute() {
        // owner.listenerDispatcher must already be set. The event is sent after install whatever
        // the install result, because install returns nothing.
        owner.listenerDispatcher.install(task, info, apkFile, 1);
        new TrackingEvent(task.getTkBean(), 43, 0, 0).setDlSourceFrom(task.getTorchBean().getSourceFrom()).report();
    }
}

/*
 * Timed task that, when the network type is 1, drains WifiDownloadManager's stored queue and
 * starts each queued download with an MD5 check. Each queued entry is a JSON string stored as a
 * key by addTask. It is parsed back into a DownloadTask here.
 */
package com.ak.torch.core.loader.splash;

import java.util.Iterator;

import com.ak.base.log.Logger2;
import com.ak.base.task.TimedTask;
import com.calteno.base.utils.NetworkUtil;
import com.ak.torch.base.config.PathConfig;
import com.ak.torch.base.download.FileDownloader;

import org.json.JSONException;
import org.json.JSONObject;

final class WaitingDownTask extends TimedTask {
    private WifiDownloadManager owner;

    WaitingDownTask(WifiDownloadManager downloadManager, String taskName) {
        super(taskName, 1000L);
        this.owner = downloadManager;
    }

    @Override
    protected final void execute() {
        if(NetworkUtil.getNetworkType() == 1) {
            Iterator iterator;
            // 与 addTask 同锁：取出待下载列表并清空之间不能有新任务写入
            synchronized (this.owner) {
                iterator = this.owner.waitingCache.getData().keys();
                // The store is cleared before any download starts, so an entry whose download
                // later fails is not queued again.
                this.owner.waitingCache.delete();
            }
            Logger2.logWarn("startWaitingList..");

            while(iterator.hasNext()) {
                try {
                    JSONObject taskJson = new JSONObject((String)iterator.next());
                    WifiDownloadManager.DownloadTask task = new WifiDownloadManager.DownloadTask(taskJson);
                    FileDownloader.getInstance().download(task.url, task.fileDir, task.fileName, task.key, new WifiDownloadManager.Md5CheckCallback(task.fileMd5));
                } catch (JSONException e) {
                }
            }
        }

    }

    @Override
    protected final String getWorkDir() {
        return PathConfig.getSingleDir();
    }
}

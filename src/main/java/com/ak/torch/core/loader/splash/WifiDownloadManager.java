/*
 * Defers file downloads until the network type is 1, storing deferred tasks in a JSON store and
 * replaying them through WaitingDownTask. addTask either downloads at once or writes the task as a
 * JSON key. The single instance listens for connectivity changes and starts a WaitingDownTask when
 * it is created and on each change. Downloads finish in Md5CheckCallback, which deletes a file
 * whose MD5 does not match.
 */
package com.ak.torch.core.loader.splash;

import android.text.TextUtils;

import com.ak.base.observer.receiver.ConnectivityEvent;
import com.ak.base.observer.BroadcastEventData;
import com.ak.base.observer.ConnectivityListener;
import com.ak.base.observer.ObserverRegistry;
import com.ak.base.log.Logger2;
import com.ak.base.storage.FileUtil;
import com.ak.base.storage.JsonStore;
import com.ak.base.task.TaskExecutor;
import com.calteno.base.utils.JsonUtils;
import com.calteno.base.utils.NetworkUtil;
import com.ak.torch.base.config.PathConfig;
import com.ak.torch.base.download.DownloadCallback;
import com.ak.torch.base.download.FileDownloader;

import org.json.JSONObject;

import java.io.File;

public class WifiDownloadManager implements ConnectivityListener {
    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile WifiDownloadManager instance;

    public static WifiDownloadManager getInstance() {
        if(instance == null) {
            synchronized(WifiDownloadManager.class) {
                if(instance == null) {
                    instance = new WifiDownloadManager();
                }
            }
        }

        return instance;
    }

    /**
     * The field initializer runs before the constructor body, so the store exists when
     * startWaitingTask runs. Keys are task JSON strings and values are empty, so adding an
     * identical task twice leaves one entry.
     */
    JsonStore waitingCache = new JsonStore(PathConfig.getSharedDir(), "wifidown");

    private WifiDownloadManager() {
        ConnectivityEvent.getInstance().registerWithTags(this, "android.net.conn.CONNECTIVITY_CHANGE");
        this.startWaitingTask();
    }

    /**
     * Synchronized on the instance, the same lock WaitingDownTask takes, so no task is written
     * between its read of the keys and the delete.
     */
    public synchronized void addTask(DownloadTask task) {
        if(NetworkUtil.getNetworkType() == 1) {
            FileDownloader.getInstance().download(task.url, task.fileDir, task.fileName, task.key, new Md5CheckCallback(task.fileMd5));
            Logger2.logWarn("addTask download now");
        } else {
            // These key names must match those read by DownloadTask(JSONObject), including
            // fileMD5.
            JSONObject jsonTask = new JSONObject();
            JsonUtils.putString(jsonTask, "url", task.url);
            JsonUtils.putString(jsonTask, "key", task.key);
            JsonUtils.putString(jsonTask, "fileDir", task.fileDir);
            JsonUtils.putString(jsonTask, "fileName", task.fileName);
            JsonUtils.putString(jsonTask, "fileMD5", task.fileMd5);
            this.waitingCache.putString(jsonTask.toString(), "");
            this.waitingCache.save();
            Logger2.logWarn("addTask waiting for wifi");
        }

    }

    private synchronized void startWaitingTask() {
        WaitingDownTask task = new WaitingDownTask(this, "waitingDown");
        TaskExecutor.getInstance().execute(task);
    }

    @Override
    public boolean getSync() {
        return false;
    }

    @Override
    public void update(ObserverRegistry observable, BroadcastEventData data) {
        // Every connectivity broadcast starts a new pass. The pass checks the network type itself,
        // so changes to any type other than 1 download nothing.
        if(data.tag.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            this.startWaitingTask();
        }

    }

    static final class Md5CheckCallback implements DownloadCallback {
        private String md5;

        public Md5CheckCallback(String md5) {
            this.md5 = md5;
        }

        @Override
        public final void onCompleted(String url, File saveFile) {
            // An empty MD5 skips the check, so a task read back without fileMD5 keeps its file. If
            // the check throws, the file is also kept.
            if(!TextUtils.isEmpty(this.md5)) {
                try {
                    if(!FileUtil.checkMd5(saveFile, this.md5)) {
                        saveFile.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public final void onFailed(String url, String failMsg) {
        }
    }

    public static final class DownloadTask {
        public String url;
        public String key;
        public String fileDir;
        public String fileName;
        public String fileMd5;

        private DownloadTask(String url, String fileDir, String fileName, String key) {
            this.url = url;
            this.key = key;
            this.fileDir = fileDir;
            this.fileName = fileName;
        }

        public DownloadTask(String url, String fileDir, String fileName, String key, String fileMd5) {
            this(url, fileDir, fileName, key);
            this.fileMd5 = fileMd5;
        }

        /**
         * optString yields an empty string for a missing key rather than null.
         */
        public DownloadTask(JSONObject taskJson) {
            this.url = taskJson.optString("url");
            this.key = taskJson.optString("key");
            this.fileDir = taskJson.optString("fileDir");
            this.fileName = taskJson.optString("fileName");
            this.fileMd5 = taskJson.optString("fileMD5");
        }
    }
}

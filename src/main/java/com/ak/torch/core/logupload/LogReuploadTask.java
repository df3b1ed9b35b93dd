/*
 * Retries uploading logs saved in PendingLogStore. The task runs on TaskExecutor every four hours
 * after a 30-second initial delay, and also whenever a connectivity change leaves the device on
 * Wi-Fi. Each run loads the store and decodes every entry. Entries that are old enough are taken
 * out of the store and then uploaded.
 */
package com.ak.torch.core.logupload;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Base64;

import com.ak.base.observer.BroadcastEventData;
import com.ak.base.observer.ConnectivityListener;
import com.ak.base.observer.ObserverRegistry;
import com.ak.base.observer.receiver.ConnectivityEvent;
import com.ak.base.log.Logger2;
import com.ak.base.storage.Crypto;
import com.ak.base.task.TaskExecutor;
import com.ak.base.task.TimedTask;
import com.calteno.base.utils.NetworkUtil;
import com.calteno.base.utils.TimeUtils;
import com.ak.torch.base.config.PathConfig;
import com.ak.torch.core.report.LogUploader;
import com.lucan.ajtools.annotations.AJDebug;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Description:<br>
 * 日志重传任务
 * <p>
 */
public final class LogReuploadTask extends TimedTask implements ConnectivityListener {

    @AJDebug
    private LogReuploadTask() {
        // The interval and the period are both four hours. The constructor activates the task
        // itself, so start only has to schedule it.
        super("log_reupload_task", TimeUnit.HOURS.toMillis(4));
        setPeriod(TimeUnit.HOURS.toMillis(4));
        Logger2.logWarn("日志重新上传任务，启动");
        setInitialDelay(30 * 1000);
        activate();
    }

    public static void start() {
        TaskExecutor.getInstance().schedule(new LogReuploadTask());
    }

    @Override
    protected final void register() {
        Logger2.logWarn("日志重新上传任务，轮询");
        ConnectivityEvent.getInstance().register(this);
        super.register();
    }

    @Override
    protected final synchronized void execute() {
        Logger2.logWarn("日志重新上传任务，开始执行");
        PendingLogStore queue = PendingLogStore.getInstance();
        queue.setCallback(new LogStoreCallback());
        queue.load();
        List<String> pendingLogs = queue.getAll();
        boolean isRsa;
        String url;
        String content;
        PendingUpload pendingUpload;
        for (String entry : pendingLogs) {
            // 每条单独捕获异常，一条出错不影响其后的日志补传
            try {
                // Each entry is URL-safe Base64 without line wraps. After decryption, the text is
                // split on the separator into url, body and, when present, save time and RSA flag;
                // with four parts, the time is part 2 and the flag is part 3.
                byte[] decode = Base64.decode(entry, Base64.URL_SAFE | Base64.NO_WRAP);
                String[] splitString = new String(Crypto.decrypt(decode)).split("@@@@params@@@@");
                // Entries with fewer than two parts, or whose url LogFilter rejects, are skipped
                // and stay in the store.
                if (splitString == null || splitString.length < 2 || !LogFilter.accept(splitString[0])) {
                    continue;
                }
                url = splitString[0];
                content = splitString[1];
                if (splitString.length >= 4) {
                    long saveTime = Long.parseLong(splitString[2]);
                    // entries younger than 30 minutes are left for a later run
                    if (TimeUtils.now() < saveTime + 1800000L) {
                        continue;
                    }
                    isRsa = Boolean.parseBoolean(splitString[3]);
                } else {
                    isRsa = true;
                }
                // The entry leaves the store before its upload is started.
                PendingLogStore.getInstance().remove(entry);
                pendingUpload = new PendingUpload(url, content);
                Logger2.logWarn("日志重新上传任务，开始上传");
                pendingUpload.upload(isRsa);
            } catch (Throwable e) {
                Logger2.logError(e);
            }
        }
    }

    @Override
    protected final String getWorkDir() {
        return PathConfig.getSingleDir();
    }

    @Override
    public final boolean getSync() {
        return false;
    }

    @Override
    public final void update(ObserverRegistry source, BroadcastEventData data) {
        if (source instanceof ConnectivityEvent) {
            Intent intent = (Intent) data.data;
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION) && NetworkUtil.getNetworkType() == ConnectivityManager.TYPE_WIFI) {
                execute();
            }
        }
    }

    /**
     * Holds one decoded url and body. upload sends them through LogUploader with the decoded
     * encryption flag and a new ReuploadCallback.
     */
    final class PendingUpload {
        private String url;
        private String params;

        public PendingUpload(String url, String params) {
            this.url = url;
            this.params = params;
        }

        public final void upload(boolean encrypt) {
            LogUploader.upload(this.url, this.params, encrypt, false, false, "", new ReuploadCallback());
        }
    }
}

/*
 * Wraps the status-bar notification builder for a single download. The constructor sets a channel
 * and a title; pause, resume, setProgress, complete, error and setInstallNotice then change that
 * builder and replace its click broadcast. None of them posts anything, so the caller must pass
 * getBuilder().build() to NotificationManager after each change. The completed flag stops pause
 * and resume from changing the click action once complete, error or setInstallNotice has run,
 * until reset clears it.
 */
package com.ak.torch.base.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.ak.base.app.AppContext;
import com.ak.base.log.Logger2;
import com.calteno.base.utils.PackageUtils;

/**
 * 下载通知
 */
public final class DownloadNotification {

    // 暂停
    public final static String ACTION_CLICK_PAUSE = NotificationConfig.packageName + ".engine.download.notification_click_action_pause";
    // 继续
    public final static String ACTION_CLICK_RUNNING = NotificationConfig.packageName + ".engine.download.notification_click_action_running";
    // 完成
    public final static String ACTION_CLICK_FINISH = NotificationConfig.packageName + ".engine.download.notification_click_action_finish";
    // 错误
    public final static String ACTION_CLICK_ERROR = NotificationConfig.packageName + ".engine.download.notification_click_action_error";
    //无法安装
    public final static String ACTION_CLICK_NOT_INSTALL = NotificationConfig.packageName + ".engine.download.notification_click_action_not_install";

    private int notificationId;
    private String notificationName;
    private NotificationCompat.Builder builder;
    /**
     * Set to true by complete, error and setInstallNotice and cleared by reset; while it is true,
     * pause and resume leave the current click action alone.
     */
    private boolean completed = false;

    // notification channels
    private String channelId = "ak_channel";
    private String channelName = "ak_name";

    public DownloadNotification(int notificationId, String notificationName) {
        this.notificationId = notificationId;
        // A null or empty name becomes "", so the content title and the "name" extra are never
        // null.
        this.notificationName = TextUtils.isEmpty(notificationName) ? "" : notificationName;
        // Each instance calls createNotificationChannel with the same channel id, and the Builder
        // is tied to that id only on API 26+ when PackageUtils.supportsChannelId allows it;
        // otherwise the channel-less Builder constructor is used.
        if (Build.VERSION.SDK_INT >= 26 && PackageUtils.supportsChannelId()) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
            NotificationManager notificationManager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
            builder = new NotificationCompat.Builder(AppContext.getContext(), channelId);
        } else {
            builder = new NotificationCompat.Builder(AppContext.getContext());
        }
        builder.setSmallIcon(android.R.drawable.stat_sys_download);
        builder.setAutoCancel(false);
        builder.setTicker("");
        builder.setContentTitle(this.notificationName);
        completed = false;
    }

    public final int getNotificationId() {
        // Offsets the raw id by NotificationConfig.baseId, e.g. download 7 gives 7 before
        // setPackageName and 10007 after; the same value is the request code of the click
        // PendingIntent.
        return NotificationConfig.baseId + notificationId;
    }

    public final NotificationCompat.Builder getBuilder() {
        return builder;
    }

    public final synchronized void pause() {
        if (!completed) {
            setClickAction(notificationName, ACTION_CLICK_PAUSE);
        }
    }

    public final synchronized void resume() {
        Logger2.logDev("setContinue");
        if (!completed) {
            setClickAction(notificationName, ACTION_CLICK_RUNNING);
        }
    }

    public final synchronized void complete() {
        Logger2.logDev("setCompleted");
        completed = true;
        builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
        // Forces a full, determinate bar at 100 of 100, whatever the last setProgress value was.
        builder.setProgress(100, 100, false);
        setClickAction(notificationName, ACTION_CLICK_FINISH);
    }

    public final synchronized void error() {
        completed = true;
        setClickAction(notificationName, ACTION_CLICK_ERROR);
    }

    public final synchronized void setProgress(int progress) {
        Logger2.logDev("setProgress:" + progress);
        // Clamps the value to 0..100, e.g. 130 becomes 100 and -5 becomes 0, because the bar's
        // maximum is fixed at 100.
        if (progress > 100) {
            progress = 100;
        }
        if (progress < 0) {
            progress = 0;
        }
        builder.setProgress(100, progress, false);
        // Unlike pause and resume, this does not check completed, so it always sets the click
        // action to RUNNING.
        setClickAction(notificationName, ACTION_CLICK_RUNNING);
    }

    /**
     * Builds a broadcast restricted to this app's package that carries the action, the raw
     * notificationId and the name. The request code is the offset id, so each download has its own
     * PendingIntent, and FLAG_UPDATE_CURRENT replaces the extras of an earlier one for the same
     * download.
     */
    private synchronized void setClickAction(String title, String action) {
        Intent intent = new Intent(action);
        intent.putExtra("notificationId", notificationId);
        intent.putExtra("name", notificationName);
        intent.setPackage(AppContext.getContext().getPackageName());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(AppContext.getContext(), getNotificationId(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentTitle(title);
        builder.setContentIntent(pendingIntent);
    }

    /**
     * Called by DownloadNotificationHelper.createNotification when a notification for the same
     * download is requested again, so pause and resume work once more.
     */
    public final synchronized void reset() {
        completed = false;
    }

    /**
     * Uses the given title as the content title in place of notificationName, while the intent's
     * "name" extra still carries notificationName.
     */
    public final synchronized void setInstallNotice(String title) {
        Logger2.logDev("setInstallNotice");
        completed = true;
        builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
        builder.setProgress(100, 100, false);
        setClickAction(title, ACTION_CLICK_NOT_INSTALL);
    }

}

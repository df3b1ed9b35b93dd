/*
 * Countdown that moves a notification's progress bar from 0 to 100 over totalMs, then marks the
 * notification complete, reposts it and runs the given InstallTask.
 */
package com.ak.torch.download.extend;

import android.app.NotificationManager;
import android.os.CountDownTimer;

import com.ak.torch.base.notify.DownloadNotification;

final class ProgressNotificationTask extends CountDownTimer {
    private final long totalMs;
    private final DownloadNotification notification;
    private final NotificationManager manager;
    private final InstallTask onDone;

    ProgressNotificationTask(ApkDownloadManager owner, long totalMs, long intervalMs, DownloadNotification notification, NotificationManager manager, InstallTask onDone) {
        super(totalMs, intervalMs);
        this.totalMs = totalMs;
        this.notification = notification;
        this.manager = manager;
        this.onDone = onDone;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Progress is the elapsed share of totalMs, so with totalMs 3000 and 1200 ms left it is
        // (3000 - 1200) * 100 / 3000 = 60. totalMs must be nonzero here.
        notification.setProgress((int) ((totalMs - millisUntilFinished) * 100 / totalMs));
        manager.notify(notification.getNotificationId(), notification.getBuilder().build());
    }

    @Override
    public void onFinish() {
        notification.complete();
        manager.notify(notification.getNotificationId(), notification.getBuilder().build());
        // onDone runs only after the completed notification has been posted.
        onDone.execute();
    }
}

/*
 * Keeps one DownloadNotification per download id in a concurrent map and shows it through
 * NotificationManager. Each update method looks up the id, creates and posts a new notification if
 * there is none, applies the state change, and then posts builder.build() again under the same
 * offset id, which replaces the shown notification. cancelNotification drops the map entry and
 * removes the notification. Every public method returns early when
 * PackageUtils.hasNotificationCompat is false, and most catch and drop exceptions, so callers get
 * no failure signal. completeWithDelay applies the finished state 200 ms later on a
 * CountDownTimer.
 */
package com.ak.torch.base.notify;

import android.app.NotificationManager;
import android.content.Context;
import android.os.CountDownTimer;

import com.ak.base.app.AppContext;
import com.ak.base.observer.receiver.ConnectivityEvent;
import com.ak.base.log.Logger2;
import com.calteno.base.utils.PackageUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载通知
 */
public final class DownloadNotificationHelper {

    /**
     * Keyed by the raw download id, not by the offset id used with NotificationManager.
     */
    private ConcurrentHashMap<Integer, DownloadNotification> notifications = new ConcurrentHashMap<>();
    final NotificationManager notificationManager;

    public DownloadNotificationHelper() {
        notificationManager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Registers all five click actions with the ConnectivityEvent singleton. Reading these
        // constants initializes DownloadNotification, so the package name must be set before the
        // first helper is built for the actions to carry it.
        ConnectivityEvent.getInstance().register(DownloadNotification.ACTION_CLICK_PAUSE);
        ConnectivityEvent.getInstance().register(DownloadNotification.ACTION_CLICK_RUNNING);
        ConnectivityEvent.getInstance().register(DownloadNotification.ACTION_CLICK_FINISH);
        ConnectivityEvent.getInstance().register(DownloadNotification.ACTION_CLICK_ERROR);
        ConnectivityEvent.getInstance().register(DownloadNotification.ACTION_CLICK_NOT_INSTALL);
    }

    /**
     * Synchronized, so two threads cannot both create a notification for the same id. For an id
     * already in the map, it clears that notification's completed flag and returns it without
     * posting it again. It returns null when notification support is missing or when creation
     * throws.
     */
    public final synchronized DownloadNotification createNotification(final int downloadId, String name) {
        try {
            if (!PackageUtils.hasNotificationCompat()) {
                return null;
            }
            if (!notifications.containsKey(downloadId)) {
                DownloadNotification notification = new DownloadNotification(downloadId, name);
                notifications.put(downloadId, notification);
                notificationManager.notify(notification.getNotificationId(), notification.getBuilder().build());
                return notification;
            }
            Logger2.logDev("重复添加下载通知...");
            DownloadNotification notification = notifications.get(downloadId);
            if (notification != null) {
                notification.reset();
            }
            return notification;
        } catch (Exception e) {
            return null;
        }
    }

    public final void pauseNotification(final int id, String name) {
        try {
            if (!PackageUtils.hasNotificationCompat()) {
                return;
            }
            DownloadNotification notification = notifications.get(id);
            if (notification == null) {
                // If createNotification returns null, the call on the next line throws, the catch
                // below drops it, and nothing is posted.
                notification = createNotification(id, name);
            }
            notification.pause();
            // Posting again with the same offset id replaces the notification already shown,
            // instead of adding a second one.
            notificationManager.notify(notification.getNotificationId(), notification.getBuilder().build());
        } catch (Exception e) {
        }
    }

    public final void resumeNotification(final int id, String name) {
        try {
            if (!PackageUtils.hasNotificationCompat()) {
                return;
            }
            DownloadNotification notification = notifications.get(id);
            if (notification == null) {
                notification = createNotification(id, name);
            }
            notification.resume();
            notificationManager.notify(notification.getNotificationId(), notification.getBuilder().build());
        } catch (Exception e) {
        }
    }

    /**
     * Unlike the other update methods, only the timer callback here is inside a try block.
     */
    public final void completeWithDelay(final int id, String name) {
        if (!PackageUtils.hasNotificationCompat()) {
            return;
        }
        DownloadNotification notification = notifications.get(id);
        if (notification == null) {
            notification = createNotification(id, name);
        }
        final DownloadNotification target = notification;
        // Waits 200 ms with ticks every 100 ms, and onTick does nothing, so the only effect is the
        // single onFinish call. CountDownTimer delivers through a Handler, so this method needs a
        // thread with a Looper.
        new CountDownTimer(200, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                try {
                    // Runs when the timer ends, so a pause, cancel or progress update made in the
                    // meantime is followed by the completed state.
                    target.complete();
                    notificationManager.notify(target.getNotificationId(), target.getBuilder().build());
                } catch (Exception e) {
                    // do nothing
                }
            }
        }.start();
    }

    public final void errorNotification(final int id, String name) {
        try {
            if (!PackageUtils.hasNotificationCompat()) {
                return;
            }
            DownloadNotification notification = notifications.get(id);
            if (notification == null) {
                notification = createNotification(id, name);
            }
            notification.error();
            notificationManager.notify(notification.getNotificationId(), notification.getBuilder().build());
        } catch (Exception e) {
            // ignore error and exception
        }
    }

    public final void installNotice(final int id, String name) {
        try {
            if (!PackageUtils.hasNotificationCompat()) {
                return;
            }
            DownloadNotification notification = notifications.get(id);
            if (notification == null) {
                notification = createNotification(id, name);
            }
            // The name passed in becomes the content title shown with the install notice.
            notification.setInstallNotice(name);
            notificationManager.notify(notification.getNotificationId(), notification.getBuilder().build());
        } catch (Throwable e) {
            // ignore error and exception
        }
    }

    public final void updateProgress(final int id, final int progress, String name) {
        try {
            if (!PackageUtils.hasNotificationCompat()) {
                return;
            }
            DownloadNotification notification = notifications.get(id);
            if (notification == null) {
                notification = createNotification(id, name);
            }
            // Any progress value is allowed here, because DownloadNotification.setProgress clamps
            // it to 0..100.
            notification.setProgress(progress);
            notificationManager.notify(notification.getNotificationId(), notification.getBuilder().build());
        } catch (Exception e) {
            // ignore error and exception
        }
    }

    public final void cancelNotification(final int id) {
        try {
            if (!PackageUtils.hasNotificationCompat()) {
                return;
            }
            DownloadNotification notification = notifications.get(id);
            if (notification != null) {
                // The two-argument remove deletes the entry only if it still maps to this same
                // instance, so a notification stored for the id in the meantime stays.
                notifications.remove(id, notification);
                notificationManager.cancel(notification.getNotificationId());
            }
        } catch (Exception e) {
            // ignore error and exception
        }
    }


}

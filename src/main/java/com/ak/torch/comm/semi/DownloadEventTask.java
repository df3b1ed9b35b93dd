/*
 * Handles, on the main thread, one event that the adapter's observer received, and turns it into
 * downloadListener calls on that adapter. A connectivity event is treated as an install notice: a
 * package-added intent naming the ad's app_pkg reports install completed. A download-manager event
 * is matched to the ad by content key, and its state number selects one callback.
 */
package com.ak.torch.comm.semi;

import android.content.Intent;

import com.ak.base.observer.BroadcastEventData;
import com.ak.base.observer.ObserverRegistry;
import com.ak.base.observer.receiver.ConnectivityEvent;
import com.ak.download.DownloadEvent;
import com.ak.download.DownloadManager;

final class DownloadEventTask implements Runnable {

    private ObserverRegistry event;
    private BroadcastEventData payload;
    private ApiSemiNativeActAdapter.Observer observer;

    DownloadEventTask(ApiSemiNativeActAdapter.Observer observer, ObserverRegistry event, BroadcastEventData payload) {
        this.observer = observer;
        this.event = event;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // 投递后适配器可能已被回收：先取强引用，取不到则不再处理
        ApiSemiNativeActAdapter adapter = observer.adapterRef.get();
        // The adapter may have been collected between posting and running; in that case the event
        // is dropped.
        if (adapter == null) {
            return;
        }
        // The payload type depends on the source: an Intent for connectivity and a DownloadEvent
        // for the download manager. Events from any other source are ignored.
        if (event instanceof ConnectivityEvent) {
            Intent eventIntent = (Intent) payload.data;
            // Action and data are checked for null before use; for a package-added intent the data
            // is a package: URI whose scheme-specific part is the package name.
            if (eventIntent != null && eventIntent.getAction() != null && eventIntent.getData() != null) {
                if (eventIntent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                    String packageName = eventIntent.getData().getSchemeSpecificPart();
                    String appPackageName = adapter.adObject.getAPPInfo().optString("app_pkg");
                    if (packageName.equals(appPackageName)) {
                        adapter.downloadListener.onInstallCompleted(adapter, packageName);
                    }
                }
            }
        } else if (event instanceof DownloadManager) {
            DownloadEvent data = (DownloadEvent) payload.data;
            // Events for other downloads are ignored; only a task whose key equals this ad's
            // content key is reported.
            if (data.info.getKey().equals(adapter.adObject
                                                  .getINativeAdapter().getAdBean().getAdContent().getKey())) {
                // States 2 to 7 map in order to start, paused, continued, progress, completed and
                // failed; only progress passes a value, data.progress. Any other state is ignored.
                switch (data.state) {
                    case 2: {
                        adapter.downloadListener.onDownloadStart(adapter);
                    }
                    break;
                    case 3: {
                        adapter.downloadListener.onDownloadPaused(adapter);
                    }
                    break;
                    case 4: {
                        adapter.downloadListener.onDownloadContinued(adapter);
                    }
                    break;
                    case 5: {
                        adapter.downloadListener.onDownloadProgress(adapter, data.progress);
                    }
                    break;
                    case 6: {
                        adapter.downloadListener.onDownloadCompleted(adapter);
                    }
                    break;
                    case 7: {
                        adapter.downloadListener.onDownloadFailed(adapter);
                    }
                    break;
                    default:
                }
            }
        }
    }
}

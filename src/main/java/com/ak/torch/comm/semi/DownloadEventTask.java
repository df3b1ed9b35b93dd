package com.ak.torch.comm.semi;

import android.content.Intent;

import com.ak.base.observer.BroadcastEventData;
import com.ak.base.observer.ObserverRegistry;
import com.ak.base.observer.receiver.ConnectivityEvent;
import com.ak.download.DownloadEvent;
import com.ak.download.DownloadManager;
import com.ak.torch.core.ad.TorchNativeAd;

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
        if (event instanceof ConnectivityEvent) {
            Intent eventIntent = (Intent) payload.data;
            if (eventIntent != null && eventIntent.getAction() != null && eventIntent.getData() != null) {
                if (eventIntent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                    String packageName = eventIntent.getData().getSchemeSpecificPart();
                    String appPackageName = ((TorchNativeAd) observer.adapterRef.get().adObject).getAPPInfo().optString("app_pkg");
                    if (packageName.equals(appPackageName)) {
                        observer.adapterRef.get().downloadListener.onInstallCompleted(observer.adapterRef.get(), packageName);
                    }
                }
            }
        } else if (event instanceof DownloadManager) {
            DownloadEvent data = (DownloadEvent) payload.data;
            if (data.info.getKey().equals(((TorchNativeAd) observer.adapterRef.get().adObject)
                                                  .getINativeAdapter().getAdBean().getAdContent().getKey())) {
                switch (data.state) {
                    case 2: {
                        observer.adapterRef.get().downloadListener.onDownloadStart(observer.adapterRef.get());
                    }
                    break;
                    case 3: {
                        observer.adapterRef.get().downloadListener.onDownloadPaused(observer.adapterRef.get());
                    }
                    break;
                    case 4: {
                        observer.adapterRef.get().downloadListener.onDownloadContinued(observer.adapterRef.get());
                    }
                    break;
                    case 5: {
                        observer.adapterRef.get().downloadListener.onDownloadProgress(observer.adapterRef.get(), data.progress);
                    }
                    break;
                    case 6: {
                        observer.adapterRef.get().downloadListener.onDownloadCompleted(observer.adapterRef.get());
                    }
                    break;
                    case 7: {
                        observer.adapterRef.get().downloadListener.onDownloadFailed(observer.adapterRef.get());
                    }
                    break;
                    default:
                }
            }
        }
    }
}

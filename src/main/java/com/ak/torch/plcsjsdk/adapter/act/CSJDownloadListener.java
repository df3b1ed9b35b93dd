/*
 * Bridges TTAdSdk download callbacks for one ad, identified by its TkBean key, to the app's
 * ApkListener and to tracking events. The first active callback counts as the start and later ones
 * as progress. Failures and the first finish are forwarded and tracked, while idle, pause and
 * install are only logged. The listener is looked up through Core.invokeCore(101) on each event,
 * so a missing listener skips the forward but not the tracking.
 */
package com.ak.torch.plcsjsdk.adapter.act;

import com.ak.base.log.Logger2;
import com.ak.torch.base.bean.TkBean;
import com.ak.torch.common.presenter.ApkListener;
import com.ak.torch.core.Core;
import com.ak.torch.core.report.TrackingEvent;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

import java.util.Collections;
import java.util.Set;

public class CSJDownloadListener implements TTAppDownloadListener {
    private final TkBean tkBean;
    private boolean started = false;
    private boolean finished = false;

    public CSJDownloadListener(TkBean tkBean) {
        this.tkBean = tkBean;
    }

    private Set<String> keys() {
        return Collections.singleton(tkBean.getKey());
    }

    @Override
    public void onIdle() {
        Logger2.logWarn("csj download idle");
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        ApkListener apkListener = (ApkListener) Core.invokeCore(101);
        // Only the first active callback fires the start and tracking event 42, and it sends no
        // progress itself. Later calls with totalBytes of 0 or less are skipped, so there is no
        // division by zero. For example, 512 of 2048 bytes gives 25.
        if (!started) {
            started = true;
            if (apkListener != null) {
                apkListener.onApkDownloadStart(keys());
            }
            new TrackingEvent(tkBean, 42, 10000, 0).report();
        } else if (apkListener != null && totalBytes > 0) {
            apkListener.onApkDownloadProgress(keys(), (int) (currBytes * 100 / totalBytes));
        }
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        Logger2.logWarn("csj download paused:" + appName);
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        ApkListener apkListener = (ApkListener) Core.invokeCore(101);
        if (apkListener != null) {
            apkListener.onApkDownloadFailed(keys());
        }
        new TrackingEvent(tkBean, 47, 10000, 0).setErrorInfo(11090000, "csj_download_error:" + appName).report();
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        // The finished flag makes completion and event 43 fire once, even if the finish callback
        // arrives again.
        if (finished) {
            return;
        }
        finished = true;
        ApkListener apkListener = (ApkListener) Core.invokeCore(101);
        if (apkListener != null) {
            apkListener.onApkDownloadCompleted(keys());
        }
        new TrackingEvent(tkBean, 43, 10000, 0).report();
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        Logger2.logWarn("csj app installed:" + appName);
    }
}

/*
 * Reports a one-time visible impression. track starts a ViewVisibleMonitor on the view with this
 * object as listener. The first onShow sends a request to each URL the ad lists under code 93 and
 * then releases the monitor. This object also receives the HTTP responses and ignores them.
 */
package com.ak.torch.core.report;

import android.view.View;

import com.ak.base.net.HttpCallback;
import com.ak.base.net.HttpRequest;
import com.ak.base.net.HttpTask;
import com.ak.base.net.RequestQueue;
import com.ak.torch.base.bean.AdMaterial;
import com.ak.torch.core.ad.visibility.ViewVisibleMonitor;

/**
 * 视频广告可见时上报一次可见曝光（93）监测链接
 */
public final class ViewTracker implements ViewVisibleMonitor.VisibilityListener, HttpCallback {
    private final AdMaterial adInfo;
    private ViewVisibleMonitor monitor;
    private boolean reported;

    public ViewTracker(AdMaterial adInfo) {
        this.adInfo = adInfo;
    }

    public final ViewTracker track(View view) {
        monitor = ViewVisibleMonitor.create(view, this);
        monitor.start();
        return this;
    }

    public final void release() {
        if (monitor != null) {
            monitor.release();
        }
    }

    @Override
    public final void onShow() {
        // The reported flag turns later onShow calls into no-ops, so each tracker fires at most
        // once. A null ad sends nothing and leaves the monitor running.
        if (reported || adInfo == null) {
            return;
        }
        reported = true;
        for (String url : adInfo.getUrls(93)) {
            HttpRequest request = new HttpRequest(url, "");
            request.setMethod(1);
            request.setCallback(this);
            RequestQueue.getInstance().add(request);
        }
        // The monitor is released right after the requests are queued, since no later visibility
        // change matters.
        release();
    }

    @Override
    public final void onGone() {
    }

    @Override
    public final void onSuccess(int httpCode, byte[] body) {
    }

    @Override
    public final void onFailure(HttpTask task, int httpCode) {
    }

    @Override
    public final void onException(HttpTask task, Throwable t, String msg) {
    }

    @Override
    public final void onCancel(HttpTask task) {
    }
}

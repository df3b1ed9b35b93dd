/*
 * Links a ViewVisibleMonitor to an impression report. The monitor is created with a
 * VisibleControlCallback that holds this control, the listener and the view. checkTask reports
 * onAdShow for the view when it runs on the main-thread handler. stop and release first cancel any
 * pending checkTask and then stop or release the monitor.
 */
package com.ak.torch.core.ad.visibility;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.ak.torch.base.listener.OnNativeAdListener;

/**
 * 视图可见超过 50% 并持续 500ms 后回调曝光
 */
public final class ViewVisibleControl {
    /**
     * handler and checkTask have package visibility, so other classes in this package can post or
     * cancel the impression report on the main looper.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    final Runnable checkTask;
    private ViewVisibleMonitor monitor;

    public ViewVisibleControl(final View view, final OnNativeAdListener listener) {
        checkTask = new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(view);
            }
        };
        monitor = ViewVisibleMonitor.create(view, new VisibleControlCallback(this, listener, view));
    }

    public void start() {
        monitor.start();
    }

    public void stop() {
        handler.removeCallbacks(checkTask);
        monitor.stop();
    }

    public void release() {
        handler.removeCallbacks(checkTask);
        monitor.release();
    }
}

package com.ak.torch.core.ad.visibility;

import android.view.View;

import com.ak.base.log.Logger2;
import com.ak.torch.base.listener.OnNativeAdListener;

final class VisibleControlCallback implements ViewVisibleMonitor.VisibilityListener {
    private ViewVisibleControl monitor;
    private int delay;
    private OnNativeAdListener listener;
    private View view;

    VisibleControlCallback(ViewVisibleControl monitor, OnNativeAdListener listener, View view) {
        this.monitor = monitor;
        this.delay = 500;
        this.listener = listener;
        this.view = view;
    }

    @Override
    public final void onShow() {
        Logger2.logWarn("ViewVisibleControl  :  onShow");
        if (monitor.checkTask != null) {
            monitor.handler.removeCallbacks(monitor.checkTask);
            monitor.handler.postDelayed(monitor.checkTask, delay);
        }
    }


    @Override
    public final void onGone() {
        Logger2.logWarn("ViewVisibleControl  :  onGone");
        if (monitor.checkTask != null) {
            monitor.handler.removeCallbacks(monitor.checkTask);
            listener.onAdGone(view);
        }
    }
}

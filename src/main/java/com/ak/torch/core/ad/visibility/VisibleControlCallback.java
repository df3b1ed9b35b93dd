/*
 * Bridges visibility events to the owning ViewVisibleControl: onShow restarts the control's check
 * task with a 500 ms delay, and onGone cancels it and tells the OnNativeAdListener that the view
 * is gone.
 */
package com.ak.torch.core.ad.visibility;

import android.view.View;

import com.ak.base.log.Logger2;
import com.ak.torch.base.listener.OnNativeAdListener;

final class VisibleControlCallback implements ViewVisibleMonitor.VisibilityListener {
    private ViewVisibleControl control;
    private int delay;
    private OnNativeAdListener listener;
    private View view;

    VisibleControlCallback(ViewVisibleControl control, OnNativeAdListener listener, View view) {
        this.control = control;
        this.delay = 500;
        this.listener = listener;
        this.view = view;
    }

    @Override
    public final void onShow() {
        Logger2.logWarn("ViewVisibleControl  :  onShow");
        // Both callbacks do nothing once the control's check task is null; removing before posting
        // leaves only one pending run.
        if (control.checkTask != null) {
            control.handler.removeCallbacks(control.checkTask);
            control.handler.postDelayed(control.checkTask, delay);
        }
    }


    @Override
    public final void onGone() {
        Logger2.logWarn("ViewVisibleControl  :  onGone");
        if (control.checkTask != null) {
            control.handler.removeCallbacks(control.checkTask);
            listener.onAdGone(view);
        }
    }
}

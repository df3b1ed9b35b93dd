/*
 * Runnable that removes one child from its parent group when run and logs a warning; resetView
 * posts it through a Handler so the removal waits until its child scan ends.
 */
package com.ak.torch.core.action;

import android.view.View;
import android.view.ViewGroup;

import com.ak.base.log.Logger2;

final class RemoveEmptyViewTask implements Runnable {

    private ViewGroup group;
    private View childView;

    RemoveEmptyViewTask(ViewGroup group, View childView) {
        this.group = group;
        this.childView = childView;
    }

    @Override
    public final void run() {
        this.group.removeView(childView);
        Logger2.logWarn("DefNativeAdAdapterImpl checkEmptyView remove");
    }
}

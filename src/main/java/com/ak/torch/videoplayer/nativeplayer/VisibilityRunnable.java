/*
 * Base runnable that stores a view and a visibility constant; run is final, so each subclass only
 * picks the constant.
 */
package com.ak.torch.videoplayer.nativeplayer;

import android.view.View;

/**
 * 在主线程切换浮层的显示状态
 */
class VisibilityRunnable implements Runnable {
    private View view;
    private int visibility;

    VisibilityRunnable(View view, int visibility) {
        this.view = view;
        this.visibility = visibility;
    }

    @Override
    public final void run() {
        view.setVisibility(visibility);
    }
}

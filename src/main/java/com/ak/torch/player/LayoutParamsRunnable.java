/*
 * Applies layout params that onMeasure computed, run later through textureView.post so they are
 * set outside the measure pass that produced them. It then asks the topmost parent for a new
 * layout.
 */
package com.ak.torch.player;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

final class LayoutParamsRunnable implements Runnable {
    private VideoPlayerView owner;
    private FrameLayout.LayoutParams layoutParams;
    private ViewGroup.LayoutParams parentParams;

    LayoutParamsRunnable(VideoPlayerView owner, FrameLayout.LayoutParams layoutParams, ViewGroup.LayoutParams parentParams) {
        this.owner = owner;
        this.layoutParams = layoutParams;
        this.parentParams = parentParams;
    }

    @Override
    public final void run() {
        owner.textureView.setLayoutParams(layoutParams);
        // When no controller exists, parentParams is null and is not used.
        if (owner.controller != null) {
            ((View) owner.controller).setLayoutParams(parentParams);
        }
        owner.requestParentLayout();
    }
}

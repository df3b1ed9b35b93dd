/*
 * Moves an overlay view into a given parent, first detaching it from any other parent.
 */
package com.ak.torch.videoplayer.player;

import android.view.View;
import android.view.ViewGroup;

import com.ak.torch.videoplayer.view.AdOverlayView;

final class AttachChildRunnable implements Runnable {
    private AdOverlayView child;
    private ViewGroup parent;

    AttachChildRunnable(AdOverlayView child, ViewGroup parent) {
        this.child = child;
        this.parent = parent;
    }

    @Override
    public final void run() {
        // The cast holds for every overlay shown here, since each one extends a View class.
        View view = (View) child;
        // Returning here avoids a second addView on the same parent, which would throw because the
        // view already has a parent.
        if (view.getParent() == parent) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        parent.addView(view);
    }
}

/*
 * Hides the error view by passing View.GONE to the shared visibility runnable.
 */
package com.ak.torch.videoplayer.nativeplayer;

import android.view.View;

import com.ak.torch.videoplayer.view.ErrorView;

final class HideErrorRunnable extends VisibilityRunnable {

    HideErrorRunnable(ErrorView view) {
        super(view, View.GONE);
    }
}

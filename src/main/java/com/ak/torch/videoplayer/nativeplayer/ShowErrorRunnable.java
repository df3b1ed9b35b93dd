/*
 * Shows the error view by passing View.VISIBLE to the shared visibility runnable.
 */
package com.ak.torch.videoplayer.nativeplayer;

import android.view.View;

import com.ak.torch.videoplayer.view.ErrorView;

final class ShowErrorRunnable extends VisibilityRunnable {

    ShowErrorRunnable(ErrorView view) {
        super(view, View.VISIBLE);
    }
}

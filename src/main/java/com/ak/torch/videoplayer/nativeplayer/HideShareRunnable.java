/*
 * Hides the share view by passing View.GONE to the shared visibility runnable.
 */
package com.ak.torch.videoplayer.nativeplayer;

import android.view.View;

import com.ak.torch.videoplayer.view.ShareView;

final class HideShareRunnable extends VisibilityRunnable {

    HideShareRunnable(ShareView view) {
        super(view, View.GONE);
    }
}

/*
 * Shows the share view by passing View.VISIBLE to the shared visibility runnable.
 */
package com.ak.torch.videoplayer.nativeplayer;

import android.view.View;

import com.ak.torch.videoplayer.view.ShareView;

final class ShowShareRunnable extends VisibilityRunnable {

    ShowShareRunnable(ShareView view) {
        super(view, View.VISIBLE);
    }
}

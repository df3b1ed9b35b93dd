package com.ak.torch.videoplayer.nativeplayer;

import android.view.View;

import com.ak.torch.videoplayer.view.ShareView;

final class HideShareRunnable implements Runnable {
    private ShareView view;

    HideShareRunnable(ShareView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.setVisibility(View.GONE);
    }
}

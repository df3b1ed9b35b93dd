package com.ak.torch.videoplayer.nativeplayer;

import android.view.View;

import com.ak.torch.videoplayer.view.ShareView;

final class ShowShareRunnable implements Runnable {
    private ShareView view;

    ShowShareRunnable(ShareView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.setVisibility(View.VISIBLE);
    }
}

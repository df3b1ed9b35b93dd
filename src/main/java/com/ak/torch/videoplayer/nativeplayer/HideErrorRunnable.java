package com.ak.torch.videoplayer.nativeplayer;

import android.view.View;

import com.ak.torch.videoplayer.view.ErrorView;

final class HideErrorRunnable implements Runnable {
    private ErrorView view;

    HideErrorRunnable(ErrorView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.setVisibility(View.GONE);
    }
}

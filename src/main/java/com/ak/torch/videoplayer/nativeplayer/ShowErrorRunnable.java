package com.ak.torch.videoplayer.nativeplayer;

import android.view.View;

import com.ak.torch.videoplayer.view.ErrorView;

final class ShowErrorRunnable implements Runnable {
    private ErrorView view;

    ShowErrorRunnable(ErrorView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.setVisibility(View.VISIBLE);
    }
}

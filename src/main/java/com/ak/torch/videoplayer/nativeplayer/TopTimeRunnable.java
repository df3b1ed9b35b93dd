/*
 * Holds a text captured at construction and writes it to the top view when run.
 */
package com.ak.torch.videoplayer.nativeplayer;

import com.ak.torch.videoplayer.view.TopView;

final class TopTimeRunnable implements Runnable {
    private TopView topView;
    private String text;

    TopTimeRunnable(TopView topView, String text) {
        this.topView = topView;
        this.text = text;
    }

    @Override
    public final void run() {
        topView.setText(text);
    }
}

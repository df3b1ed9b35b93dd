/*
 * Writes countdown text into the splash action label when run.
 */
package com.ak.torch.videoplayer.splash;

import android.view.View;

import com.ak.torch.videoplayer.view.ActionView;

final class CountdownEvent implements Runnable {
    private String text;
    private ActionView actionView;

    CountdownEvent(String text, ActionView actionView) {
        this.text = text;
        this.actionView = actionView;
    }

    @Override
    public final void run() {
        actionView.setText(text);
        // An empty string sets GONE, so clearing the text also takes the label out of layout.
        actionView.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
    }
}

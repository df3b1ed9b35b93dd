/*
 * Shows its stored text as a short toast with the context from AppContext; Toast needs a thread
 * with a Looper to run on.
 */
package com.ak.base.app;

import android.widget.Toast;

final class ToastRunnable implements Runnable {

    private final String text;

    ToastRunnable(String text) {
        this.text = text;
    }

    @Override
    public void run() {
        Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Sends the hardware back key into the landing page's web history.
 */
package com.ak.torch.landingpage;

import android.view.KeyEvent;
import android.view.View;

final class LandingKeyListener implements View.OnKeyListener {
    private final LandingPageView view;

    LandingKeyListener(LandingPageView view) {
        this.view = view;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-up of back is consumed, and only while there is history to go back to.
        // Otherwise it returns false so the event reaches other handlers.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && view.webView.canGoBack()) {
            view.webView.goBack();
            return true;
        }
        return false;
    }
}

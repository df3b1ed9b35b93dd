/*
 * Forward button handler that moves the web view forward one page when it can, then refreshes the
 * navigation buttons either way.
 */
package com.ak.torch.landingpage;

import android.view.View;

final class ForwardClickListener implements View.OnClickListener {
    private final LandingPageView view;

    ForwardClickListener(LandingPageView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.webView.canGoForward()) {
            view.webView.goForward();
        }
        view.updateNavButtons();
    }
}

/*
 * Back button handler that moves the landing page's web view back one page when it can, then
 * refreshes the navigation buttons either way.
 */
package com.ak.torch.landingpage;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    private final LandingPageView view;

    BackClickListener(LandingPageView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.webView.canGoBack()) {
            view.webView.goBack();
        }
        view.updateNavButtons();
    }
}

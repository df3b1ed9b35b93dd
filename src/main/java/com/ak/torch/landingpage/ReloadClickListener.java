/*
 * Reload button handler that reloads the current page in the landing view's web view.
 */
package com.ak.torch.landingpage;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
    private final LandingPageView view;

    ReloadClickListener(LandingPageView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.webView.reload();
    }
}

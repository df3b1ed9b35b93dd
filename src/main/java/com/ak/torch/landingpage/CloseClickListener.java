/*
 * Close button handler that asks the landing page view to close.
 */
package com.ak.torch.landingpage;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    private final LandingPageView view;

    CloseClickListener(LandingPageView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.close();
    }
}

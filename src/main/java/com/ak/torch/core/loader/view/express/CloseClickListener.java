/*
 * Handles a tap on an express ad's close button: it reports the close to the view's interaction
 * listener with the view's express ad, then tells the semi-native ad it was closed.
 */
package com.ak.torch.core.loader.view.express;

import android.view.View;

import com.ak.torch.core.ad.TorchSemiNativeAd;

final class CloseClickListener implements View.OnClickListener {
    private ExpressAdView view;
    private TorchSemiNativeAd ad;

    CloseClickListener(ExpressAdView view, TorchSemiNativeAd ad) {
        this.view = view;
        this.ad = ad;
    }


    @Override
    public void onClick(View v) {
        view.listener.onAdClose(view.ad);
        ad.onAdClosed();
    }
}

/*
 * Builds the express ad's view on the UI thread. It creates the root view and an ExpressAdView
 * from the activity, sizes the view from the ad size and binds the semi-native ad. It then reports
 * render success to both the interaction listener and the native adapter. The root view is written
 * back to ExpressAdImpl.rootView, which is where getAdView reads it.
 */
package com.ak.torch.plgdtapi.express;

import android.view.ViewGroup;

import com.ak.torch.core.loader.view.express.ExpressAdView;
import com.ak.torch.core.view.TorchNativeRootView;

import java.util.concurrent.Callable;

final class RenderTask implements Callable {

    private ExpressAdImpl expressAd;

    RenderTask(ExpressAdImpl expressAd) {
        this.expressAd = expressAd;
    }

    @Override
    public final Object call() {
        expressAd.rootView = new TorchNativeRootView(expressAd.activityRef.get());
        ExpressAdView expressAdView = new ExpressAdView(expressAd.activityRef.get());
        expressAdView.setExpressAd(expressAd);
        expressAdView.setInteractionListener(expressAd.listener);
        //高度为0时自适应高度
        ViewGroup.LayoutParams params;
        // The width always comes from the size in pixels. A height of 0 dp, as in a 320x0 size,
        // gives WRAP_CONTENT so the content sets the height.
        if (expressAd.adSize.getHeightDp() == 0) {
            params = new ViewGroup.LayoutParams(expressAd.adSize.getWidthPx(), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params = new ViewGroup.LayoutParams(expressAd.adSize.getWidthPx(), expressAd.adSize.getHeightPx());
        }
        expressAd.rootView.addView(expressAdView, params);
        expressAdView.bindAd(expressAd.activityRef.get(), expressAd.semiNativeAd);
        // Success is reported only after the view is added and bound, so the root view handed over
        // is complete.
        expressAd.listener.onAdRenderSuccess(expressAd, expressAd.rootView);
        // The values 141 and 0 are passed as they stand to the adapter's render-success hook.
        expressAd.nativeAd.getINativeAdapter().onAdRenderSuccess(expressAd.rootView, 141, 0);
        return null;
    }

}

/*
 * Builds the view tree for an ExpressAd: a root view holding an ExpressAdView bound to the
 * semi-native ad. It then reports render success to both the interaction listener and the native
 * adapter.
 */
package com.ak.torch.plak.adapter.nativead;

import android.view.ViewGroup;

import com.ak.torch.core.loader.view.express.ExpressAdView;
import com.ak.torch.core.view.TorchNativeRootView;

import java.util.concurrent.Callable;

final class RenderTask implements Callable {
    private ExpressAd owner;

    RenderTask(ExpressAd owner) {
        this.owner = owner;
    }

    @Override
    public Object call() {
        owner.rootView = new TorchNativeRootView(owner.activityRef.get());
        final ExpressAdView expressAdView = new ExpressAdView(owner.activityRef.get());
        expressAdView.setInteractionListener(owner.interactionListener);
        expressAdView.setExpressAd(owner);
        ViewGroup.LayoutParams params;
        // A height of 0 dp makes the height wrap its content; for example, 320 px wide with height
        // 0 gives 320 by WRAP_CONTENT, and otherwise the pixel height is used.
        if (owner.adSize.getHeightDp() == 0) {
            params = new ViewGroup.LayoutParams(owner.adSize.getWidthPx(), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params = new ViewGroup.LayoutParams(owner.adSize.getWidthPx(), owner.adSize.getHeightPx());
        }
        owner.rootView.addView(expressAdView, params);
        expressAdView.bindAd(owner.activityRef.get(), owner.semiNativeAd);
        // Success is reported only after the view is attached and bound.
        owner.interactionListener.onAdRenderSuccess(owner, owner.rootView);
        owner.nativeAd.getINativeAdapter().onAdRenderSuccess(owner.rootView, 141, 0);
        return null;
    }
}

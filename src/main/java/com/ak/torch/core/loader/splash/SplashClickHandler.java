/*
 * Callback for a handled splash click. It marks the click source on the adapter and reports the
 * click with the activity, container and recorded touch points. It then notifies the ad listener
 * on the main thread through ClickCallbackTask.
 */
package com.ak.torch.core.loader.splash;

import com.ak.base.app.AppContext;
import com.ak.torch.core.click.ClickCallback;

final class SplashClickHandler implements ClickCallback {
    final NativeSplashView owner;

    SplashClickHandler(NativeSplashView nativeSplashView) {
        this.owner = nativeSplashView;
    }

    @Override
    public final void onClickHandled() {
        owner.ad.getINativeAdapter().setClickTkFrom(0);
        owner.ad.onAdClick(owner.activityRef.get(), owner.container, owner.downPoint, owner.upPoint);
        AppContext.runOnMainThread(new ClickCallbackTask(this));
    }
}

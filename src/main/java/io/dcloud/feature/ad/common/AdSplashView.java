package io.dcloud.feature.ad.common;

import android.app.Activity;
import android.widget.FrameLayout;

import io.dcloud.common.DHInterface.ICallBack;

/**
 * A platform's splash in the DCloud host: calls the host back once when it ends, then empties itself.
 */
public abstract class AdSplashView extends FrameLayout {
    private ICallBack callback;
    private final String appid;
    private boolean showing = false;

    protected AdSplashView(Activity activity, ICallBack callback, String appid) {
        super(activity);
        this.callback = callback;
        this.appid = appid;
    }

    // the host wants to close the splash: close now unless the ad is on screen, which closes by itself
    public void onWillCloseSplash() {
        if (!showing) {
            finish();
        }
    }

    // the ad is on screen
    protected final void markShowing() {
        showing = true;
    }

    protected final void finish() {
        if (callback != null) {
            callback.onCallBack(1, appid);
            callback = null;
        }
        removeAllViews();
    }
}

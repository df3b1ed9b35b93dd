// Stand-in for the DCloud 5+ runtime's io.dcloud.feature.ad.dcloud.SplashADView: DCloud's own (fallback) splash view.
package io.dcloud.feature.ad.dcloud;

import android.content.Context;
import android.widget.FrameLayout;

import io.dcloud.common.DHInterface.ICallBack;

public class SplashADView extends FrameLayout {
    public final SplashADView mSplashUnd = this;
    private final ICallBack callback;

    public SplashADView(Context context, ICallBack callback, ADHandler.AdData data) {
        super(context);
        this.callback = callback;
    }

    public void onWillCloseSplash() {
        callback.onCallBack(1, null);
    }
}

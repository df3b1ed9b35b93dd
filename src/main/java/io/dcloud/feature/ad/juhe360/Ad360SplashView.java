/*
 * Shows a loaded Torch splash ad through a NativeSplashView built around this frame; the ad being
 * shown marks it showing, and its close finishes the host splash.
 */
package io.dcloud.feature.ad.juhe360;

import android.app.Activity;

import com.ak.torch.base.listener.TorchAdViewListener;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.loader.splash.NativeSplashView;

import java.lang.ref.WeakReference;

import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.common.adapter.util.Logger;
import io.dcloud.feature.ad.common.AdSplashView;

public class Ad360SplashView extends AdSplashView implements TorchAdViewListener {
    public Ad360SplashView(Activity activity, ICallBack callback, String appid, TorchNativeSplashAd ad) {
        super(activity, callback, appid);
        // The NativeSplashView is not kept; this view is passed in two argument places, and the
        // activity only through a WeakReference.
        new NativeSplashView(new WeakReference<>(activity), this, ad, null, null, this, null);
    }

    @Override
    public void onAdShow() {
        markShowing();
    }

    @Override
    public void onAdClick() {
        Logger.d("Ad360SplashView", "onAdClick");
    }

    @Override
    public void onAdClose() {
        finish();
    }
}

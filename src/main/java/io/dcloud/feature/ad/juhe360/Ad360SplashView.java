package io.dcloud.feature.ad.juhe360;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ak.torch.base.listener.TorchAdViewListener;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.loader.splash.NativeSplashView;

import java.lang.ref.WeakReference;

import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.common.adapter.util.Logger;

public class Ad360SplashView extends FrameLayout implements TorchAdViewListener {
    private ICallBack callback;
    private final String appid;
    private boolean showing = false;

    public Ad360SplashView(Activity activity, ICallBack callback, String appid, TorchNativeSplashAd ad) {
        super(activity);
        this.callback = callback;
        this.appid = appid;
        new NativeSplashView(new WeakReference<>(activity), this, ad, null, null, this, null);
    }

    // the host wants to close the splash: close now unless the ad is on screen, which closes by itself
    public void onWillCloseSplash() {
        if (!showing) {
            finish();
        }
    }

    private void finish() {
        if (callback != null) {
            callback.onCallBack(1, appid);
            callback = null;
        }
        removeAllViews();
    }

    @Override
    public void onAdShow() {
        showing = true;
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

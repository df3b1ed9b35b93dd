package io.dcloud.feature.ad.gdt;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.common.adapter.util.Logger;

public class AdGdtSplashView extends FrameLayout implements SplashADListener {
    private ICallBack callback;
    private final String appid;
    private boolean showing = false;

    public AdGdtSplashView(Activity activity, ICallBack callback, String appid, String gdtAppId, String posId) {
        super(activity);
        this.callback = callback;
        this.appid = appid;
        new SplashAD(activity, gdtAppId, posId, this, 3000).fetchAndShowIn(this);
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
    public void onADPresent() {
        showing = true;
    }

    @Override
    public void onADDismissed() {
        finish();
    }

    @Override
    public void onNoAD(AdError error) {
        Logger.d("AdGdtSplashView", "onNoAD " + error.getErrorCode() + " " + error.getErrorMsg());
        finish();
    }

    @Override
    public void onADClicked() {
        Logger.d("AdGdtSplashView", "onADClicked");
    }

    @Override
    public void onADTick(long millisLeft) {
    }

    @Override
    public void onADExposure() {
    }
}

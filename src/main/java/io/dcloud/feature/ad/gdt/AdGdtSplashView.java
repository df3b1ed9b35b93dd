/*
 * Fetches and shows a GDT splash ad in this frame as soon as it is built, then finishes the host
 * splash when the ad is dismissed or none is available; being presented marks it shown so a host
 * close request waits for the ad.
 */
package io.dcloud.feature.ad.gdt;

import android.app.Activity;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.common.adapter.util.Logger;
import io.dcloud.feature.ad.common.AdSplashView;

public class AdGdtSplashView extends AdSplashView implements SplashADListener {
    public AdGdtSplashView(Activity activity, ICallBack callback, String appid, String gdtAppId, String posId) {
        super(activity, callback, appid);
        // The SplashAD object is not kept; the SDK reports back only through this listener.
        new SplashAD(activity, gdtAppId, posId, this, 3000).fetchAndShowIn(this);
    }

    @Override
    public void onADPresent() {
        markShowing();
    }

    @Override
    public void onADDismissed() {
        finish();
    }

    @Override
    public void onNoAD(AdError error) {
        // The error code and message are only logged; the splash ends either way.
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

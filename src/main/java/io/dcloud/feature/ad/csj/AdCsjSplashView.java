package io.dcloud.feature.ad.csj;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTSplashAd;

import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.common.adapter.util.Logger;

public class AdCsjSplashView extends FrameLayout implements TTSplashAd.AdInteractionListener {
    private ICallBack callback;
    private final String appid;
    private boolean showing = false;

    public AdCsjSplashView(Activity activity, ICallBack callback, String appid, TTSplashAd ad) {
        super(activity);
        this.callback = callback;
        this.appid = appid;
        addView(ad.getSplashView());
        ad.setSplashInteractionListener(this);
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
    public void onAdClicked(View view, int type) {
        Logger.d("AdCsjSplashView", "onAdClicked");
    }

    @Override
    public void onAdShow(View view, int type) {
        showing = true;
    }

    @Override
    public void onAdSkip() {
        finish();
    }

    @Override
    public void onAdTimeOver() {
        finish();
    }
}

/*
 * Shows a loaded CSJ splash ad by adding the SDK's view to this frame; the ad's events drive the
 * base class, marking it shown on display and finishing on skip or when its time runs out.
 */
package io.dcloud.feature.ad.csj;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTSplashAd;

import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.common.adapter.util.Logger;
import io.dcloud.feature.ad.common.AdSplashView;

public class AdCsjSplashView extends AdSplashView implements TTSplashAd.AdInteractionListener {
    public AdCsjSplashView(Activity activity, ICallBack callback, String appid, TTSplashAd ad) {
        super(activity, callback, appid);
        // ad must be non-null here; clicks below only log, and the splash stays until skipped or
        // timed out.
        addView(ad.getSplashView());
        ad.setSplashInteractionListener(this);
    }

    @Override
    public void onAdClicked(View view, int type) {
        Logger.d("AdCsjSplashView", "onAdClicked");
    }

    @Override
    public void onAdShow(View view, int type) {
        markShowing();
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

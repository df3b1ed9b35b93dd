/*
 * Preloads one CSJ splash ad for the base class to hand to the next view. onCreate reads the code
 * id and app id from manifest meta-data and starts the SDK; getNativeSplashAd then requests an ad
 * with this as listener, and the callbacks store the loaded ad or clear it on error or timeout.
 * onCreate must run first, or the slot is built with a null code id.
 */
package io.dcloud.feature.ad.csj;

import android.app.Activity;
import android.content.Context;

import com.ak.torch.plcsjsdk.CSJConfig;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.common.adapter.util.Logger;
import io.dcloud.feature.ad.common.AdSplashHandler;
import io.dcloud.feature.ad.common.ManifestMeta;

public class AdCsjHandler extends AdSplashHandler<TTSplashAd, AdCsjSplashView> implements TTAdNative.SplashAdListener {
    private String codeId;

    public void onCreate(Context context) {
        codeId = ManifestMeta.get(context, "CSJ_SPLASH_CODEID");
        CSJConfig.initSDK(ManifestMeta.get(context, "CSJ_APPID"));
    }

    public void getNativeSplashAd(Context context) {
        // Before SDK init nothing is requested and any previously stored ad stays.
        if (CSJConfig.isCSJInit) {
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
            // 3000 is the load timeout in milliseconds; a load that runs past it ends in
            // onTimeout, which clears the ad.
            TTAdSdk.getAdManager().createAdNative(context).loadSplashAd(adSlot, this, 3000);
        }
    }

    @Override
    protected AdCsjSplashView newSplashView(Activity activity, ICallBack callback, String appid, TTSplashAd ad) {
        return new AdCsjSplashView(activity, callback, appid, ad);
    }

    @Override
    public void onError(int code, String message) {
        Logger.d("AdCsjHandler", "splash onError " + code + " " + message);
        splashAd = null;
    }

    @Override
    public void onTimeout() {
        Logger.d("AdCsjHandler", "splash onTimeout");
        splashAd = null;
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        splashAd = ad;
    }
}

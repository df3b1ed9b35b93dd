/*
 * Preloads one Torch native splash ad for the base class to hand to the next view. onCreate reads
 * the space id and app key from manifest meta-data and starts the SDK; getNativeSplashAd builds a
 * loader with this as listener and starts loading, and a successful load stores the ad. onCreate
 * must run first so the space id is set.
 */
package io.dcloud.feature.ad.juhe360;

import android.app.Activity;
import android.content.Context;

import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.loader.splash.TorchNativeSplashAdLoader;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.shell.base.TorchAdSpace;

import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.common.adapter.util.Logger;
import io.dcloud.feature.ad.common.AdSplashHandler;
import io.dcloud.feature.ad.common.ManifestMeta;

public class Ad360Handler extends AdSplashHandler<TorchNativeSplashAd, Ad360SplashView> implements TorchAdLoaderListener<TorchNativeSplashAd> {
    private String spaceId;
    private TorchNativeSplashAdLoader loader;

    public void onCreate(Context context) {
        spaceId = ManifestMeta.get(context, "TORCH_SPLASH_SPACEID");
        TorchAd.initSdk(context, ManifestMeta.get(context, "TORCH_APPKEY"), false, false);
    }

    public void getNativeSplashAd(Context context) {
        // Each call builds a new loader; only the latest is kept in the field, and that is the one
        // onBack destroys.
        loader = TorchAd.getNativeSplashAd(context, new TorchAdSpace(spaceId), this);
        loader.loadAds();
    }

    @Override
    protected Ad360SplashView newSplashView(Activity activity, ICallBack callback, String appid, TorchNativeSplashAd ad) {
        return new Ad360SplashView(activity, callback, appid, ad);
    }

    @Override
    public void onBack() {
        // The loader is destroyed before the base class drops the stored ad.
        if (loader != null) {
            loader.destroy();
            loader = null;
        }
        super.onBack();
    }

    @Override
    public void onAdLoadSuccess(TorchNativeSplashAd ad) {
        splashAd = ad;
    }

    @Override
    public void onAdLoadFailed(int code, String msg) {
        // A failed load only logs, so an ad stored by an earlier load stays available, unlike the
        // CSJ handler, which clears on error.
        Logger.d("Ad360Handler", "splash onAdLoadFailed " + code + " " + msg);
    }
}

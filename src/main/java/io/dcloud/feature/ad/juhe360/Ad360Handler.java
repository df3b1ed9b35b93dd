package io.dcloud.feature.ad.juhe360;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.loader.splash.TorchNativeSplashAdLoader;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.shell.base.TorchAdSpace;

import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.common.adapter.util.Logger;

public class Ad360Handler implements TorchAdLoaderListener<TorchNativeSplashAd> {
    private String spaceId;
    private TorchNativeSplashAdLoader loader;
    private volatile TorchNativeSplashAd splashAd;

    public void onCreate(Context context) {
        spaceId = meta(context, "TORCH_SPLASH_SPACEID");
        TorchAd.initSdk(context, meta(context, "TORCH_APPKEY"), false, false);
    }

    public void getNativeSplashAd(Context context) {
        loader = TorchAd.getNativeSplashAd(context, new TorchAdSpace(spaceId), this);
        loader.loadAds();
    }

    public boolean hasSplashAd() {
        return splashAd != null;
    }

    public Ad360SplashView createSplashView(Activity activity, ICallBack callback, String appid) {
        Ad360SplashView view = new Ad360SplashView(activity, callback, appid, splashAd);
        splashAd = null;
        return view;
    }

    public void onBack() {
        if (loader != null) {
            loader.destroy();
            loader = null;
        }
        splashAd = null;
    }

    @Override
    public void onAdLoadSuccess(TorchNativeSplashAd ad) {
        splashAd = ad;
    }

    @Override
    public void onAdLoadFailed(int code, String msg) {
        Logger.d("Ad360Handler", "splash onAdLoadFailed " + code + " " + msg);
    }

    // the platform ids come from the host app's AndroidManifest <meta-data>
    private static String meta(Context context, String name) {
        try {
            Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return data == null || data.get(name) == null ? null : String.valueOf(data.get(name));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

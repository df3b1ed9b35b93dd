package io.dcloud.feature.ad.csj;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ak.torch.plcsjsdk.CSJConfig;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.common.adapter.util.Logger;

public class AdCsjHandler implements TTAdNative.SplashAdListener {
    private String codeId;
    private TTSplashAd splashAd;

    public void onCreate(Context context) {
        codeId = meta(context, "CSJ_SPLASH_CODEID");
        CSJConfig.initSDK(meta(context, "CSJ_APPID"));
    }

    public void getNativeSplashAd(Context context) {
        if (CSJConfig.isCSJInit) {
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
            TTAdSdk.getAdManager().createAdNative(context).loadSplashAd(adSlot, this, 3000);
        }
    }

    public boolean hasSplashAd() {
        return splashAd != null;
    }

    public AdCsjSplashView createSplashView(Activity activity, ICallBack callback, String appid) {
        AdCsjSplashView view = new AdCsjSplashView(activity, callback, appid, splashAd);
        splashAd = null;
        return view;
    }

    public void onBack() {
        splashAd = null;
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

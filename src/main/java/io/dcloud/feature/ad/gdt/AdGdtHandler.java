/*
 * Mirrors AdSplashHandler's calls with a ready flag in place of a stored ad: set by
 * getNativeSplashAd, read by hasSplashAd, cleared by createSplashView and onBack.
 */
package io.dcloud.feature.ad.gdt;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.feature.ad.common.ManifestMeta;

public class AdGdtHandler {
    private String gdtAppId;
    private String posId;
    private boolean ready = false;

    public void onCreate(Context context) {
        gdtAppId = ManifestMeta.get(context, "GDT_APPID");
        posId = ManifestMeta.get(context, "GDT_SPLASH_POSID");
    }

    // GDT 只在展示时才拉取开屏，这里只检查 id 与 SDK
    public void getNativeSplashAd(Context context) {
        // ready needs both manifest ids non-empty and com.qq.e.comm.a.a(context) to return true;
        // without onCreate first, both ids are null and ready stays false.
        ready = !TextUtils.isEmpty(gdtAppId) && !TextUtils.isEmpty(posId) && com.qq.e.comm.a.a(context);
    }

    public boolean hasSplashAd() {
        return ready;
    }

    public AdGdtSplashView createSplashView(Activity activity, ICallBack callback, String appid) {
        // Clearing ready allows one view per readiness check.
        ready = false;
        return new AdGdtSplashView(activity, callback, appid, gdtAppId, posId);
    }

    public void onBack() {
        ready = false;
    }
}

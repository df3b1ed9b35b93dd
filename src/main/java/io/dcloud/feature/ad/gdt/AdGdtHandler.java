package io.dcloud.feature.ad.gdt;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import io.dcloud.common.DHInterface.ICallBack;

public class AdGdtHandler {
    private String gdtAppId;
    private String posId;
    private boolean ready = false;

    public void onCreate(Context context) {
        gdtAppId = meta(context, "GDT_APPID");
        posId = meta(context, "GDT_SPLASH_POSID");
    }

    // GDT fetches its splash only when showing it, so here the ids and the SDK are checked
    public void getNativeSplashAd(Context context) {
        ready = !TextUtils.isEmpty(gdtAppId) && !TextUtils.isEmpty(posId) && com.qq.e.comm.a.a(context);
    }

    public boolean hasSplashAd() {
        return ready;
    }

    public AdGdtSplashView createSplashView(Activity activity, ICallBack callback, String appid) {
        ready = false;
        return new AdGdtSplashView(activity, callback, appid, gdtAppId, posId);
    }

    public void onBack() {
        ready = false;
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

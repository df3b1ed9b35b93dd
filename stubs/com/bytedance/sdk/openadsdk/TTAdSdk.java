// Stand-in for ByteDance CSJ (Pangle) SDK's com.bytedance.sdk.openadsdk.TTAdSdk.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static TTAdManager adManager;

    public static TTAdManager init(Context context, TTAdConfig config) {
        adManager = new TTAdManager(config);
        return adManager;
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}

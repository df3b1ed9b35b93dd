// Stand-in for ByteDance CSJ (Pangle) SDK's com.bytedance.sdk.openadsdk.TTAdManager: ModuleLoader looks it up by name to enable CSJ.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    private final TTAdConfig config;

    TTAdManager(TTAdConfig config) {
        this.config = config;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context, config.appId);
    }
}

/*
 * Module entry that starts TTAdSdk at most once per process with a given app id and a custom UI,
 * and reports this module's version string and type number.
 */
package com.ak.torch.plcsjsdk;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.ak.base.app.AppContext;
import com.ak.base.log.Logger2;
import com.ak.torch.base.module.AbstractModule;
import com.ak.torch.plcsjsdk.util.MyCustomUI;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

@Keep
public class CSJConfig extends AbstractModule {
    public static volatile boolean isCSJInit = false;

    /**
     * synchronized, together with the volatile flag, stops concurrent callers from initializing
     * twice. An empty app id or a thrown error leaves the flag false, so a later call can try
     * again.
     */
    public static synchronized void initSDK(String appId) {
        if (isCSJInit) {
            return;
        }
        if (TextUtils.isEmpty(appId)) {
            Logger2.logWarn("CSJ init failed: appId is empty");
            return;
        }
        try {
            TTAdSdk.init(AppContext.getContext(), new TTAdConfig.Builder()
                    .appId(appId)
                    .customUI(new MyCustomUI())
                    .build());
            isCSJInit = true;
        } catch (Throwable e) {
            Logger2.logError(e);
        }
    }

    @Override
    public String onModuleVersion() {
        return "5.12.3140";
    }

    @Override
    public int getModuleType() {
        return 512;
    }
}

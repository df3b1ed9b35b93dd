/*
 * Eager singleton with two jobs. invoke forwards an action code and its arguments to a CoreBridge
 * and turns any thrown error into a logged null. parse rebuilds a stored ad from its JSON
 * according to the platform id.
 */
package com.ak.torch.core.dispatch;

import com.ak.base.log.Logger2;
import com.ak.torch.base.bean.BaseAdBean;
import com.ak.torch.bridge.CoreBridge;
import com.ak.torch.plak.response.AkAdBean;

import org.json.JSONObject;

/**
 * 核心分发：按动作码经 CoreBridge 路由；按平台重建缓存的广告对象
 */
public final class AdParser {
    private static final AdParser instance = new AdParser();
    private final CoreBridge coreBridge = new CoreBridge();

    public static AdParser getInstance() {
        return instance;
    }

    public final Object invoke(int code, Object... args) {
        try {
            return coreBridge.invoke(code, args);
        } catch (Throwable e) {
            Logger2.logError(e);
            return null;
        }
    }

    public final BaseAdBean parse(int platformId, JSONObject json) {
        try {
            // Only platform id 1 produces a bean (an AkAdBean); any other id, or a constructor
            // error, returns null.
            return platformId == 1 ? new AkAdBean(json) : null;
        } catch (Throwable e) {
            Logger2.logDevError(e);
            return null;
        }
    }
}

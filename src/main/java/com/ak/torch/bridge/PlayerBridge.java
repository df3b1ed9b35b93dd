/*
 * Singleton bridge for page creation and permission checks, keyed by action code. 103003 builds a
 * landing-page or reward-video object according to a type, 103005 and 103006 call
 * AppContext.checkPermissions, and 103007 creates a LandingPageTracker from a string. Other codes
 * return null.
 */
package com.ak.torch.bridge;

import com.ak.base.app.AppContext;
import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.core.loader.view.reward.RewardAdHolder;
import com.ak.torch.core.loader.view.reward.RewardVideoActivity;
import com.ak.torch.landingpage.LandingPageBridge;
import com.ak.torch.landingpage.LandingPageTracker;

/**
 * 页面（落地页、激励视频页）与权限桥接
 */
public final class PlayerBridge implements BridgeObject {
    private static final PlayerBridge instance = new PlayerBridge();

    public static PlayerBridge getInstance() {
        return instance;
    }

    @Override
    public Object invoke(int actionCode, Object... params) {
        switch (actionCode) {
            case 103003:
                // Type 1 gives a LandingPageBridge and RewardAdHolder.BRIDGE_TYPE gives a
                // RewardVideoActivity; any other type returns null.
                int type = (Integer) params[0];
                if (type == 1) {
                    return new LandingPageBridge();
                }
                return type == RewardAdHolder.BRIDGE_TYPE ? new RewardVideoActivity() : null;
            case 103005:
                return AppContext.checkPermissions((String) params[0], (String) params[1]);
            case 103006:
                // The second argument is read from params[3] here, not from params[1] as in
                // 103005.
                return AppContext.checkPermissions((String) params[0], (String) params[3]);
            case 103007:
                return new LandingPageTracker((String) params[0]);
        }
        return null;
    }
}

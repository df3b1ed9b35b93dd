/*
 * Forwards a click to RewardVideoActivity's shared static bridge with the page's activity and the
 * clicked view, passing null touch points. Clicks are dropped while the bridge is not ready.
 */
package com.ak.torch.core.loader.view.reward;

import android.view.View;

/**
 * 激励视频页上的广告区域点击，交给 Bridge 处理
 */
class BridgeClickListener implements View.OnClickListener {
    private RewardVideoActivity page;

    BridgeClickListener(RewardVideoActivity page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        if (RewardVideoActivity.isBridgeReady()) {
            RewardVideoActivity.bridge.onClick(page.getActivity(), v, null, null);
        }
    }
}

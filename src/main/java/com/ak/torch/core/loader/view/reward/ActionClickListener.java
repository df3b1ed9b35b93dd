package com.ak.torch.core.loader.view.reward;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
    private RewardVideoActivity page;

    ActionClickListener(RewardVideoActivity page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        if (RewardVideoActivity.isBridgeReady()) {
            RewardVideoActivity.bridge.onClick(page.getActivity(), v, null, null);
        }
    }
}

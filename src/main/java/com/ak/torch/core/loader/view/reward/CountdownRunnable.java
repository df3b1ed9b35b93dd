package com.ak.torch.core.loader.view.reward;

import android.view.View;

final class CountdownRunnable implements Runnable {
    private RewardVideoActivity page;

    CountdownRunnable(RewardVideoActivity page) {
        this.page = page;
    }

    @Override
    public final void run() {
        page.skipButton.setVisibility(View.VISIBLE);
        page.skipButton.setClickable(false);
    }
}

/*
 * Player state listener that sends code 77015, with no arguments, over a BridgeObject each time
 * the player reports a resume.
 */
package com.ak.torch.videoplayer;

import com.ak.torch.common.bridge.BridgeObject;

/**
 * 通过Bridge转发播放器状态(77015)
 */
public final class BridgeStateListener implements PlayerStateListener {
    private final BridgeObject bridge;

    public BridgeStateListener(BridgeObject bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onResumed() {
        bridge.invoke(77015);
    }
}

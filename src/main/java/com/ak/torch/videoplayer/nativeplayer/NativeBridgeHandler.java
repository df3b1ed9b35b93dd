/*
 * Subclass of BridgeEventDispatcher that adds nothing, offering the dispatcher under the
 * nativeplayer package.
 */
package com.ak.torch.videoplayer.nativeplayer;

import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.videoplayer.player.BridgeEventDispatcher;

/**
 * 播放事件Bridge派发
 */
public final class NativeBridgeHandler extends BridgeEventDispatcher {

    public NativeBridgeHandler(BridgeObject bridge) {
        super(bridge);
    }
}

/*
 * Bridges a player skip event to the developer's OnSkipClickListener. invoke ignores the action
 * code and arguments, forwards the call only when a listener was given, and always returns null.
 */
package com.ak.torch.core.proxy;

import com.ak.torch.base.listener.OnSkipClickListener;
import com.ak.torch.common.bridge.BridgeObject;

/**
 * 播放器跳过事件 → 开发者的跳过监听
 */
public final class SkipClickProxy implements BridgeObject {
    private final OnSkipClickListener listener;

    public SkipClickProxy(OnSkipClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final Object invoke(int actionCode, Object... params) {
        if (listener != null) {
            listener.onSkipClick();
        }
        return null;
    }
}

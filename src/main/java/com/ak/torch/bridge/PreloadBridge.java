/*
 * Singleton bridge whose invoke returns null for every action code, so any call through it yields
 * null.
 */
package com.ak.torch.bridge;

import com.ak.torch.common.bridge.BridgeObject;

/**
 * 预加载桥接（无调用方）
 */
public final class PreloadBridge implements BridgeObject {
    private static final PreloadBridge instance = new PreloadBridge();

    public static PreloadBridge getInstance() {
        return instance;
    }

    @Override
    public Object invoke(int actionCode, Object... params) {
        return null;
    }
}

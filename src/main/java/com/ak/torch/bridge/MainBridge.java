/*
 * Singleton bridge that forwards action 103002 and its parameters to
 * DownloadDispatcher.handleCommand and returns null for every other code.
 */
package com.ak.torch.bridge;

import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.download.DownloadDispatcher;

/**
 * 下载指令桥接
 */
public final class MainBridge implements BridgeObject {
    private static final MainBridge instance = new MainBridge();

    public static MainBridge getInstance() {
        return instance;
    }

    @Override
    public Object invoke(int actionCode, Object... params) {
        return actionCode == 103002 ? DownloadDispatcher.handleCommand(params) : null;
    }
}

/*
 * One shared instance, built at class load and returned by each getInstance call.
 */
package com.ak.torch.core.manager;

/**
 * 当前操作广告的来源记录（仅在打开已安装应用后清除）
 */
public final class AdManager {
    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    public final void clearAdSource() {
    }
}

/*
 * Keeps a persistent set of ad keys in a lazily opened JsonStore. isFirstClick reports whether a
 * key is absent, and markClicked records the key with the current time and saves.
 */
package com.ak.torch.core.record;

import com.ak.base.log.Logger2;
import com.ak.base.storage.JsonStore;
import com.ak.torch.base.config.PathConfig;

/**
 * 已上报激活（61）的广告记录
 */
public final class CrashUtil {
    private static JsonStore store;

    private static JsonStore getStore() {
        if (store == null) {
            store = new JsonStore(PathConfig.getUnactiveTkDir(), "activated");
        }
        return store;
    }

    /**
     * Keys pass through String.valueOf, so a null key is stored and looked up as the text null.
     */
    public static synchronized boolean isFirstClick(String adKey) {
        return !getStore().getData().has(String.valueOf(adKey));
    }

    public static synchronized void markClicked(String adKey) {
        try {
            getStore().getData().put(String.valueOf(adKey), System.currentTimeMillis());
            getStore().save();
        } catch (Throwable e) {
            Logger2.logDevError(e);
        }
    }
}

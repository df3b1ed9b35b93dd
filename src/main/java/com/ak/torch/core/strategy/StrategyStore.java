/*
 * Persists StrategyRecord JSON in a lazily created JsonStore keyed by package name. Every method
 * holds the class lock, so reads and writes never interleave. save replaces any earlier record for
 * the same package. getAll copies the current entries into a new map, and removeKeys deletes the
 * given packages and then saves once.
 */
package com.ak.torch.core.strategy;

import com.ak.base.log.Logger2;
import com.ak.base.storage.JsonStore;
import com.ak.torch.base.config.PathConfig;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * 已下载未安装APK记录的持久化：包名 → 记录
 */
public final class StrategyStore {
    private static JsonStore store;

    private static synchronized JsonStore getStore() {
        if (store == null) {
            store = new JsonStore(PathConfig.getSharedDir(), "apk_install_check");
        }
        return store;
    }

    public static synchronized void save(StrategyRecord record) {
        try {
            getStore().getData().put(record.packageName, record.toJson());
            getStore().save();
        } catch (Throwable e) {
            // A failed write is only logged, and the in-memory entry may remain without being on
            // disk.
            Logger2.logDevError(e);
        }
    }

    public static synchronized Map<String, JSONObject> getAll() {
        Map<String, JSONObject> map = new HashMap<>();
        JSONObject data = getStore().getData();
        for (Iterator<String> it = data.keys(); it.hasNext(); ) {
            String key = it.next();
            JSONObject value = data.optJSONObject(key);
            // Values that are not JSON objects are left out of the returned map.
            if (value != null) {
                map.put(key, value);
            }
        }
        return map;
    }

    public static synchronized void removeKeys(HashSet<String> packageNames) {
        for (String name : packageNames) {
            getStore().getData().remove(name);
        }
        // Saves even when the set is empty or no key matched.
        getStore().save();
    }
}

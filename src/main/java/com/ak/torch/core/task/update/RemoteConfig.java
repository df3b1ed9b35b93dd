/*
 * Caches the switch configuration both in memory and in shared preferences; save replaces both
 * copies. The first read after a restart parses the stored string and falls back to an empty
 * object on bad data. The getters read a key with a default.
 */
package com.ak.torch.core.task.update;

import com.ak.base.log.Logger2;
import com.ak.torch.base.config.ConfigPrefs;

import org.json.JSONObject;

/**
 * 线上下发的开关配置
 */
public final class RemoteConfig {
    private static JSONObject config;

    public static synchronized void save(JSONObject json) {
        config = json;
        // commit writes synchronously, so the preference is on disk before save returns.
        ConfigPrefs.getPrefs().edit().putString("remote_config", json.toString()).commit();
    }

    private static synchronized JSONObject get() {
        if (config == null) {
            try {
                config = new JSONObject(ConfigPrefs.getPrefs().getString("remote_config", "{}"));
            } catch (Throwable e) {
                Logger2.logDevError(e);
                config = new JSONObject();
            }
        }
        return config;
    }

    public static boolean getBoolean(String key, boolean def) {
        return get().optBoolean(key, def);
    }

    /**
     * A missing key, or a value that cannot be read as a number, gives 0.
     */
    public static long getLong(String key) {
        return get().optLong(key, 0);
    }

    public static String getString(String key, String def) {
        return get().optString(key, def);
    }
}

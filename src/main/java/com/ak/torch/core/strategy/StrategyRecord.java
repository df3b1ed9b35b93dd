/*
 * An immutable record of one downloaded but uninstalled APK. It is converted to and from JSON
 * under the short keys pkg, slot, task, nid and time.
 */
package com.ak.torch.core.strategy;

import com.calteno.base.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 已下载未安装的APK记录
 */
public final class StrategyRecord {
    public final String packageName;
    public final String adSlotId;
    public final String taskKey;
    public final int notificationId;
    public final long time;

    public StrategyRecord(String packageName, String adSlotId, String taskKey, int notificationId, long time) {
        this.packageName = packageName;
        this.adSlotId = adSlotId;
        this.taskKey = taskKey;
        this.notificationId = notificationId;
        this.time = time;
    }

    public static StrategyRecord fromJson(JSONObject json) {
        // Missing keys become empty strings or zero through the opt methods, so absent fields
        // never make parsing fail. A null json throws.
        return new StrategyRecord(json.optString("pkg"), json.optString("slot"), json.optString("task"),
                json.optInt("nid"), json.optLong("time"));
    }

    /**
     * Builds a new object on each call, with exactly the keys that fromJson reads, so a record
     * round-trips.
     */
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        JsonUtils.put(json, "pkg", packageName);
        JsonUtils.put(json, "slot", adSlotId);
        JsonUtils.put(json, "task", taskKey);
        JsonUtils.put(json, "nid", notificationId);
        JsonUtils.put(json, "time", time);
        return json;
    }
}

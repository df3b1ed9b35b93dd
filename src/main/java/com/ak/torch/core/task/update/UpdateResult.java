/*
 * Holds a switch object and a default-core flag, and merges them when converted to JSON.
 */
package com.ak.torch.core.task.update;

import com.calteno.base.utils.JsonUtils;

import org.json.JSONObject;

final class UpdateResult {
    private JSONObject switchJson;
    private boolean defaultCore;

    final void setSwitch(JSONObject switchJson) {
        this.switchJson = switchJson;
    }

    final void setDefaultCore(boolean defaultCore) {
        this.defaultCore = defaultCore;
    }

    final boolean isDefaultCore() {
        return defaultCore;
    }

    final JSONObject toJson() {
        JSONObject json;
        try {
            // The switch is copied through its text, so adding default_core leaves the stored
            // object unchanged. A null or unparsable switch gives an object holding only that key.
            json = switchJson == null ? new JSONObject() : new JSONObject(switchJson.toString());
        } catch (Throwable e) {
            json = new JSONObject();
        }
        JsonUtils.put(json, "default_core", defaultCore);
        return json;
    }
}

/*
 * Wraps a JSONObject for building request parameters. put delegates to JsonUtils.put, and toString
 * yields the JSON text.
 */
package com.ak.torch.core.task.update;

import com.calteno.base.utils.JsonUtils;

import org.json.JSONObject;

final class RequestParams {
    private final JSONObject json = new JSONObject();

    final void put(String key, Object value) {
        JsonUtils.put(json, key, value);
    }

    @Override
    public final String toString() {
        return json.toString();
    }
}

/*
 * Reads third-party tracking URLs from an ad JSON's "tk" object, keeping an empty object when the
 * ad or its "tk" is missing so lookups never deal with null.
 */
package com.ak.torch.base.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告的第三方监测链接，广告 json 的 "tk": {"事件码": [url, ...]}
 */
public class AdExtraInfo {
    private final JSONObject tk;

    public AdExtraInfo() {
        this(null);
    }

    public AdExtraInfo(JSONObject adJson) {
        JSONObject tk = adJson != null ? adJson.optJSONObject("tk") : null;
        this.tk = tk != null ? tk : new JSONObject();
    }

    public List<String> getUrls(int eventType) {
        List<String> urls = new ArrayList<>();
        // Event codes are stored as string keys; e.g. getUrls(10) reads tk["10"], and an absent
        // code gives an empty list.
        JSONArray array = tk.optJSONArray(String.valueOf(eventType));
        for (int i = 0; array != null && i < array.length(); i++) {
            urls.add(array.optString(i));
        }
        return urls;
    }
}

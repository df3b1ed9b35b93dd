/*
 * Wraps a JSON object that stores request-side context under fixed keys, built either from
 * existing JSON or from request values. Getters read with opt methods, so a missing key yields an
 * empty string or 0, except price, which defaults to -1. setAdContent, setDisplayType,
 * prepareCache and release write into the same object that toJson returns, so their changes show
 * up wherever that object is serialized.
 */
package com.ak.torch.base.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求侧上下文，随广告 json 存于 "torchext"（预缓存后仍在）
 */
public class TorchExt {
    private final JSONObject json;
    private Object extra;

    public TorchExt(JSONObject json) {
        // A null JSON becomes an empty object, so json is never null and the getters never hit a
        // null source.
        this.json = json != null ? json : new JSONObject();
        // extra is read back from the JSON, so an ext rebuilt from stored JSON recovers the array
        // that the other constructor saved.
        this.extra = this.json.opt("extra");
    }

    public TorchExt(String appKey, String sessionId, String spaceId, String requestId, long requestTime, int index,
                    int adType, int flowType, Object extra) {
        this(new JSONObject());
        put("appkey", appKey);
        put("sessionid", sessionId);
        put("spaceid", spaceId);
        put("reqid", requestId);
        put("reqtime", requestTime);
        put("index", index);
        put("adtype", adType);
        put("flowtype", flowType);
        // Only a JSONArray is written to the JSON; any other extra lives in the field alone and is
        // lost when the object is rebuilt from toJson.
        if (extra instanceof JSONArray) {
            put("extra", extra);
        }
        this.extra = extra;
    }

    private void put(String key, Object value) {
        try {
            // A JSONException from put is swallowed, so the key is just absent.
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    /**
     * 记下广告内容的id、平台、应用名与价格
     */
    public void setAdContent(AdContent content) {
        // content and its app info are both dereferenced, so neither may be null.
        put("adid", content.getAdId());
        put("plid", content.getPlatformId());
        put("appname", content.getAppInfo().appName);
        put("price", content.getEcpm());
    }

    public JSONObject toJson() {
        return json;
    }

    public String getAdId() {
        return json.optString("adid");
    }

    public String getAdSpaceId() {
        return json.optString("spaceid");
    }

    public String getSpaceId() {
        return getAdSpaceId();
    }

    public String getPlSpaceId() {
        return getAdSpaceId();
    }

    public String getProvider() {
        return getAdSpaceId();
    }

    public String getSourceId() {
        return json.optString("appkey");
    }

    public int getPlatformId() {
        return json.optInt("plid");
    }

    public String getRequestId() {
        return json.optString("reqid");
    }

    public String getLoaderSlotId() {
        return getRequestId();
    }

    public long getRequestTime() {
        return json.optLong("reqtime");
    }

    public long getCreateTime() {
        return getRequestTime();
    }

    public int getPosition() {
        return json.optInt("index");
    }

    public int getAdType() {
        return json.optInt("adtype");
    }

    public void setDisplayType(int displayType) {
        put("displaytype", displayType);
    }

    public int getDisplayType() {
        return json.optInt("displaytype");
    }

    public int getFlowType() {
        return json.optInt("flowtype");
    }

    public int getStaticType() {
        return json.optInt("statictype");
    }

    public Object getExtra() {
        return extra;
    }

    public JSONArray getStrategyId() {
        // Returns null unless extra is a JSONArray.
        return extra instanceof JSONArray ? (JSONArray) extra : null;
    }

    public int getPrice() {
        return json.optInt("price", -1);
    }

    public String getAppName() {
        return json.optString("appname");
    }

    /**
     * 1 预缓存的广告
     */
    public int getCacheType() {
        return json.optInt("cachetype");
    }

    public int getCacheStatus() {
        return json.optInt("cachestatus");
    }

    public int getStatus() {
        return getCacheStatus();
    }

    public int getSourceFrom() {
        return getCacheType();
    }

    public int getDlSourceFrom() {
        return getCacheType();
    }

    public void prepareCache() {
        // Marks the ad as precached by setting cachetype and cachestatus to 1; release sets both
        // back to 0.
        put("cachetype", 1);
        put("cachestatus", 1);
    }

    public void release() {
        put("cachetype", 0);
        put("cachestatus", 0);
    }
}

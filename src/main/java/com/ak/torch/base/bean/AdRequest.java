/*
 * Carries everything one ad request needs: the ad type fixed at construction, the display type,
 * the aggregate ad space, the platform source, size, config, timing and strategy ids. copy clones
 * the request so each platform can get its own instance. getReqInfo packs the request id, space
 * id, platform id and display type into a JSON object for reporting. Many getters and setters are
 * aliases that read or write the same field.
 */
package com.ak.torch.base.bean;

import android.view.View;

import com.ak.torch.base.strategy.AdPipeline;
import com.ak.torch.shell.base.TorchAdSpace;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一次广告请求：聚合请求经策略分发后按平台复制
 */
public class AdRequest implements Cloneable {
    /**
     * Generated once when the class loads, so every request in the process reports the same
     * session id.
     */
    private static final String SESSION_ID = UUID.randomUUID().toString();

    private final int adType;
    /**
     * Defaults to 4 until a setter changes it.
     */
    private int displayType = 4;
    /**
     * A fresh random id per constructed request; copies made by copy keep the same id because
     * clone copies fields as they are.
     */
    private String requestId = UUID.randomUUID().toString();
    private TorchAdSpace adSpace;
    private ExpressAdSize adSize;
    private AdExtras options = new AdExtras();
    private AdRequestBuilder builder;
    private int screenOrientation;
    private AdPipeline.AdConfig adConfig;
    private AdSource source = new AdSource();
    private long requestTime;
    private long startTime;
    private JSONArray strategyId;
    private AdExtraInfo extraInfo = new AdExtraInfo();

    /**
     * @param adType 3 原生/模板/渲染开屏, 7 原生开屏, 8 激励
     */
    public AdRequest(int adType) {
        this.adType = adType;
    }

    /**
     * Shallow copy through Object.clone: the copy shares adSpace, options, source, extraInfo,
     * builder and strategyId with this request. Replacing a field on the copy, for example with
     * setAdSource, leaves the original alone, but mutating a shared object changes both. The class
     * implements Cloneable, so the catch branch cannot be reached.
     */
    public AdRequest copy() {
        try {
            return (AdRequest) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public AdRequest getMaxRequest() {
        return copy();
    }

    /**
     * Sets displayType, not the final adType; setAdNum, setRequestNum and setSourceType forward
     * here too.
     */
    public AdRequest setAdType(int displayType) {
        this.displayType = displayType;
        return this;
    }

    public AdRequest setAdNum(int displayType) {
        return setAdType(displayType);
    }

    public AdRequest setRequestNum(int displayType) {
        return setAdType(displayType);
    }

    public AdRequest setSourceType(int displayType) {
        return setAdType(displayType);
    }

    public int getDisplayType() {
        return displayType;
    }

    /**
     * 4 列表加载（原生、半原生、模板）
     */
    public int getLoadMode() {
        // Display types 11 and 14 load as list mode 4 and any other value passes through, so 11
        // gives 4 and 5 gives 5.
        return displayType == 11 || displayType == 14 ? 4 : displayType;
    }

    public int getAdType() {
        return adType;
    }

    public AdRequest setAdSpace(TorchAdSpace adSpace) {
        this.adSpace = adSpace;
        return this;
    }

    public TorchAdSpace getAdSpace() {
        return adSpace;
    }

    public String getSpaceId() {
        // Gives an empty string, not null, when no ad space is set.
        return adSpace != null ? adSpace.getmAdSpaceId() : "";
    }

    public String getAdSpaceId() {
        return getSpaceId();
    }

    public String getTorchAdSpaceId() {
        return getSpaceId();
    }

    public int getAdCount(int def) {
        // A positive ad space count wins, then a positive count from the config, then def; with a
        // space count of 0 and a config count of 3, getAdCount(1) returns 3.
        if (adSpace != null && adSpace.getmAdNum() > 0) {
            return adSpace.getmAdNum();
        }
        return adConfig != null && adConfig.adCount > 0 ? adConfig.adCount : def;
    }

    public void setAdSize(ExpressAdSize adSize) {
        this.adSize = adSize;
    }

    public ExpressAdSize getExpressAdSize() {
        return adSize;
    }

    public void setOptions(AdExtras options) {
        this.options = options;
    }

    public AdExtras getRequestParams() {
        return options;
    }

    public AdExtras getSetting() {
        return options;
    }

    public void setBuilder(AdRequestBuilder builder) {
        this.builder = builder;
    }

    public AdRequestBuilder getBuilder() {
        return builder;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public void setAdConfig(AdPipeline.AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    public AdPipeline.AdConfig getAdConfig() {
        return adConfig;
    }

    public AdPipeline.AdConfig getConfig() {
        return adConfig;
    }

    public void setAdSource(AdSource source) {
        this.source = source;
    }

    public AdSource getSource() {
        return source;
    }

    public AdSource getSourceConfig() {
        return source;
    }

    public AdSource getSdkInfo() {
        return source;
    }

    public AdSource getSlot() {
        return source;
    }

    public AdSource getAdSpaceInfo() {
        return source;
    }

    public int getPlId() {
        // Delegates to source, which starts as a new AdSource but must still be non-null if
        // setAdSource was called.
        return source.getPlId();
    }

    public int getPlatformId() {
        return source.getPlId();
    }

    public String getPlSpaceId() {
        return source.getAdSpaceId();
    }

    public String getSlotId() {
        return source.getAdSpaceId();
    }

    public String getRequestId() {
        return requestId;
    }

    public String getSlotInfo() {
        return requestId;
    }

    public String getSessionId() {
        return SESSION_ID;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStrategyId(JSONArray strategyId) {
        this.strategyId = strategyId;
    }

    public JSONArray getStrategyId() {
        return strategyId;
    }

    public JSONArray getExtArray() {
        return strategyId;
    }

    public Object getExtra() {
        return strategyId;
    }

    public int getRatio(int def) {
        // Returns the config's ro whenever a config is set, even when it is 0; def is used only
        // when there is no config.
        return adConfig != null ? adConfig.ro : def;
    }

    public int getFlowType() {
        return 0;
    }

    public AdExtraInfo getExtraInfo() {
        return extraInfo;
    }

    /**
     * 请求信息，随TkBean上报为 adt_info
     */
    public JSONObject getReqInfo() {
        JSONObject reqInfo = new JSONObject();
        try {
            // Any exception is swallowed, so the object may hold only the keys put before the
            // failure; plid is read through source.
            reqInfo.put("reqid", requestId).put("agspaceid", getSpaceId()).put("plid", getPlId())
                    .put("displaytype", displayType);
        } catch (Exception ignored) {
        }
        return reqInfo;
    }

    public JSONObject getTrackParams() {
        return getReqInfo();
    }

    public View getInsertData() {
        return null;
    }
}

/*
 * Plain data holder for one ad space's strategy: timeout, finish sign, validity period, save time,
 * test ids, and the list of platform ad spaces as AdConfig entries. All fields are public and set
 * directly by the code that builds the strategy. toString lists the fields for diagnostics.
 */
package com.ak.torch.base.strategy;

import com.ak.torch.base.config.SdkConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一个广告位的策略
 */
public final class AdPipeline {
    public JSONArray testIds;
    public int timeout;
    public int finishSign;
    public long validityPeriod;
    public long saveTime;
    public ArrayList<AdConfig> spaces;

    @Override
    public String toString() {
        return "AdPipeline{timeout=" + timeout + ", finishSign=" + finishSign + ", validityPeriod=" + validityPeriod
                + ", saveTime=" + saveTime + ", testIds=" + testIds + ", spaces=" + spaces + '}';
    }

    /**
     * 策略中的一个平台广告位
     */
    public static class AdConfig {
        public int plId;
        public String appKey;
        public String plSpaceId;
        /**
         * ro, zk and zjsNum start at 1 unless the builder overwrites them; the other numeric
         * fields start at 0.
         */
        public int ro = 1;
        public int zjs;
        public double zk = 1;
        public int zjsNum = 1;
        public int timeout;
        public int adCount;
        public JSONObject ext;
        public int maxThreshold;
        public int position;
        public int finishSign;
        public boolean serial;

        public AdConfig() {
        }

        /**
         * 无策略时的max请求：走AK广告平台
         */
        public AdConfig(String plSpaceId) {
            // Fallback config with no strategy: platform 1, the given space id, and the SDK load
            // timeout. The SDK app key loses a leading "ag", so "ag12345" becomes "12345". A key
            // without that prefix, or a null key, is kept unchanged.
            this.plId = 1;
            this.plSpaceId = plSpaceId;
            String key = SdkConfig.appKey;
            this.appKey = key != null && key.startsWith("ag") ? key.substring(2) : key;
            this.timeout = SdkConfig.loadTimeout;
        }

        @Override
        public String toString() {
            return "AdConfig{plId=" + plId + ", plSpaceId=" + plSpaceId + ", ro=" + ro + ", zjs=" + zjs + ", zk=" + zk
                    + ", position=" + position + ", timeout=" + timeout + '}';
        }
    }
}

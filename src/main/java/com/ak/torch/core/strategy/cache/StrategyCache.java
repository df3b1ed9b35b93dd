/*
 * Builds a map from placement id (pl_id) to per-space settings out of a JSON array. The array
 * comes from SdkConfig.proxyArray when that is set, and otherwise is parsed from the file at
 * PathConfig.getTcConfigFile(), which ConfigResponseListener writes. create always returns an
 * instance with a non-null map, and a read or parse error is logged and leaves the map empty. Each
 * array entry becomes a SpaceConfig holding its appkey.
 */
package com.ak.torch.core.strategy.cache;

import android.text.TextUtils;

import com.ak.base.log.Logger2;
import com.ak.base.storage.FileUtil;
import com.calteno.base.utils.JsonUtils;
import com.ak.torch.base.config.PathConfig;
import com.ak.torch.base.config.SdkConfig;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StrategyCache {

    /** 广告ID，SpaceConfig */
    private Map<Integer, SpaceConfig> spaceMap;

    private StrategyCache(){}

    public static StrategyCache create() {
        StrategyCache torchStrategyBean = new StrategyCache();
        JSONArray strategySource = null;
        try {
            // A non-null proxyArray takes precedence, and the file is not read at all.
            if (SdkConfig.proxyArray != null) {
                Logger2.logWarn("TorchStrategyBean createByDisk use mock strategy!");
                strategySource = SdkConfig.proxyArray;
            } else {
                String strategyJsonStr = FileUtil.readString(new File(PathConfig.getTcConfigFile()));
                if (!TextUtils.isEmpty(strategyJsonStr)) {
                    strategySource = new JSONArray(strategyJsonStr);
                } else {
                    Logger2.logWarn("TorchStrategyBean createByDisk local strategy config null");
                }
            }
        } catch (Throwable e) {
            Logger2.logError(e);
        }
        torchStrategyBean.spaceMap = new HashMap<>();
        if (strategySource == null) {
            Logger2.logWarn("TorchStrategyBean createByDisk  torch strategy source null.");
        } else {
            Logger2.logWarn(strategySource.toString());
            torchStrategyBean.loadStrategies(strategySource);
        }
        return torchStrategyBean;
    }

    private void loadStrategies(JSONArray jArray) {
        for (int i = 0; i < jArray.length(); i++) {
            JSONObject jSource = JsonUtils.getJsonObject(jArray, i);
            // optInt reads a missing pl_id as 0, and a later entry with the same pl_id replaces
            // the earlier one in the map.
            spaceMap.put(jSource.optInt("pl_id"), new SpaceConfig(jSource));
        }
    }

    public final Map<Integer, SpaceConfig> getSpaceMap() {
        return spaceMap;
    }

    public final class SpaceConfig {
        public String appKey;

        private SpaceConfig(JSONObject jsonObject) {
            jsonObject.optInt("pl_id");
            appKey = jsonObject.optString("appkey");
        }
    }

}

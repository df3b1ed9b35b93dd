/*
 * Turns the strategy cache's space map into AdPlatform entries, each carrying the map key as its
 * platform type and the entry's app key. A null map yields an empty list rather than null.
 */
package com.ak.torch.core.strategy;

import com.calteno.base.utils.BuildUtil;
import com.ak.torch.base.bean.AdPlatform;
import com.ak.torch.core.platform.PlatformProvider;
import com.ak.torch.core.strategy.cache.StrategyCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class AdPlatformProvider implements PlatformProvider {
    /**
     * Cache whose space map is read on every getPlatforms call; the map key is used as the
     * platform type.
     */
    private StrategyCache registry = StrategyCache.create();

    @Override
    public final List<AdPlatform> getPlatforms() {
        List<AdPlatform> list = new ArrayList<>();
        Map<Integer, StrategyCache.SpaceConfig> spaceMap = registry.getSpaceMap();
        if (spaceMap == null) {
            return list;
        }
        for (Map.Entry<Integer, StrategyCache.SpaceConfig> entry : spaceMap.entrySet()) {
            int platformType = entry.getKey().intValue();
            String appKey = entry.getValue().appKey;
            // Type 9 is always added and type 4 only on devices whose manufacturer equals OPPO
            // ignoring case; every other type is skipped.
            switch (platformType) {
                case 4:
                    if (BuildUtil.getManufacturer().equalsIgnoreCase("OPPO")) {
                        list.add(createPlatform(appKey, platformType));
                        break;
                    }
                    break;
                case 9:
                    list.add(createPlatform(appKey, platformType));
                    break;
            }
        }
        return list;
    }

    private static AdPlatform createPlatform(String appKey, int platformType) {
        AdPlatform adPlatform = new AdPlatform();
        adPlatform.setAppKey(appKey);
        adPlatform.setPlatformType(platformType);
        return adPlatform;
    }
}

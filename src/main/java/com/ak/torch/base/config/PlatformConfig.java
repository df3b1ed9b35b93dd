/*
 * Picks which ad platform ids may serve each ad type. Each type has a fixed candidate list, which
 * is intersected with the platforms in ModuleLoader.loadedTypes and then trimmed by device checks.
 * The result is computed on the first request for a type and kept in a static field. Later changes
 * to loadedTypes or the candidate lists therefore do not affect a type that has already been
 * computed.
 */
package com.ak.torch.base.config;

import android.os.Build;

import com.ak.base.log.Logger2;
import com.calteno.base.utils.BuildUtil;
import com.ak.torch.base.module.ModuleLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 平台池、策略管理
 */
public final class PlatformConfig {

    private static List<Integer> rewardVideoRenderPlatforms = Arrays.asList(1);

    /**
     * 定义渲染形式支持的广告平台
     */
    private static List<Integer> splashPlatforms = Arrays.asList(1, 9, 2, 6);
    private static List<Integer> defaultPlatforms = Arrays.asList(1, 2, 6, 9);

    private static List<Integer> feedPlatforms = Arrays.asList(1, 2, 6, 9);

    private static List<Integer> videoPlatforms = Arrays.asList(1, 2);

    private static List<Integer> interstitialPlatforms = Arrays.asList(1, 2, 6, 9, 4);

    private static List<Integer> rewardPlatforms = Arrays.asList(1, 2, 6, 9);

    private static List<Integer> cachedSplashPlatforms = null;
    private static List<Integer> cachedDefaultPlatforms = null;
    private static List<Integer> cachedFeedPlatforms = null;
    private static List<Integer> cachedVideoPlatforms = null;
    private static List<Integer> cachedInterstitialPlatforms = null;
    private static List<Integer> cachedRewardPlatforms = null;

    public static List<Integer> getPlatformsForType(int type) {
        // Type 3 uses the splash list, 11 feed, 5 video, 6 interstitial and 14 reward; any other
        // value shares the default list and its cache.
        switch (type) {
            case 3:
                if (cachedSplashPlatforms == null) {
                    cachedSplashPlatforms = filterPlatforms(splashPlatforms);
                }
                return cachedSplashPlatforms;
            case 11:
                if (cachedFeedPlatforms == null) {
                    cachedFeedPlatforms = filterPlatforms(feedPlatforms);
                }
                return cachedFeedPlatforms;
            case 5:
                if (cachedVideoPlatforms == null) {
                    cachedVideoPlatforms = filterPlatforms(videoPlatforms);
                }
                return cachedVideoPlatforms;
            case 6:
                if (cachedInterstitialPlatforms == null) {
                    cachedInterstitialPlatforms = filterPlatforms(interstitialPlatforms);
                }
                return cachedInterstitialPlatforms;
            case 14:
                if (cachedRewardPlatforms == null) {
                    cachedRewardPlatforms = filterPlatforms(rewardPlatforms);
                }
                return cachedRewardPlatforms;
            default:
                if (cachedDefaultPlatforms == null) {
                    cachedDefaultPlatforms = filterPlatforms(defaultPlatforms);
                }
                return cachedDefaultPlatforms;
        }
    }


    /**
     * 筛选支持的平台：过滤聚合支持、当前渲染形式支持平台的交集
     *
     * @return List<Integer>
     */
    private static List<Integer> filterPlatforms(List<Integer> platforms) {
        Logger2.logWarn("SDK聚合支持的平台：" + ModuleLoader.loadedTypes.toString());
        Logger2.logWarn("当前渲染形式支持的广告平台：" + platforms.toString());

        List<Integer> result = new ArrayList<>();
        // Filters a copy, because Arrays.asList returns a fixed-size list and retainAll on it
        // would throw once it had to remove an element.
        result.addAll(platforms);
        // Keeps the candidate order. Example: splash [1, 9, 2, 6] with loaded types {1, 2, 9}
        // gives [1, 9, 2].
        result.retainAll(ModuleLoader.loadedTypes);

        //API 19以下去除平台9
        if (result.contains(9) && Build.VERSION.SDK_INT < 19) {
            // Boxing the value makes this call remove(Object); remove(9) would take 9 as an index.
            // Continuing the example, on API 18 the list becomes [1, 2].
            result.remove(new Integer(9));
        }

        //非OPPO设备去除平台4
        if (result.contains(4) && !BuildUtil.getBrand().equalsIgnoreCase("OPPO")) {
            result.remove(new Integer(4));
        }

        return result;
    }
}

/*
 * Static helper that maps a platform ad-space id to an aggregate ad-space id by delegating to
 * KeyUtil.convert.
 */
package com.ak.torch.base.util;

public final class SpaceIdConverter {
    private SpaceIdConverter() {
    }

    /**
     * 平台广告位 id 转为聚合广告位 id
     */
    public static String convert(String platformSpaceId) {
        return KeyUtil.convert(platformSpaceId);
    }
}

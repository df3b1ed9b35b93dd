/*
 * Identifies one platform request by platform type, platform id, platform space id and platform
 * app key, together with a random key.
 */
package com.ak.torch.base.bean;

import java.util.UUID;

/**
 * 一次平台请求所用的 (平台id, 平台appkey, 平台广告位id)
 */
public final class AdSource {
    /**
     * A new UUID per instance, so two sources with identical values still have different keys.
     */
    private final String key = UUID.randomUUID().toString();
    private int plType;
    private int plId;
    private String plSpaceId;
    private String plAppKey;

    public void setPlType(int plType) {
        this.plType = plType;
    }

    public void setPlId(int plId) {
        this.plId = plId;
    }

    public void setPlSpaceId(String plSpaceId) {
        this.plSpaceId = plSpaceId;
    }

    public void setPlAppKey(String plAppKey) {
        this.plAppKey = plAppKey;
    }

    public int getType() {
        return plType;
    }

    public String getKey() {
        return key;
    }

    public int getPlId() {
        return plId;
    }

    public String getAdSpaceId() {
        return plSpaceId;
    }

    /**
     * getAdSpaceId, getPosId, getCodeId and getSlotId all return plSpaceId, and getAppKey and
     * getAppId both return plAppKey.
     */
    public String getPosId() {
        return plSpaceId;
    }

    public String getCodeId() {
        return plSpaceId;
    }

    public String getSlotId() {
        return plSpaceId;
    }

    public String getAppKey() {
        return plAppKey;
    }

    public String getAppId() {
        return plAppKey;
    }
}

/*
 * Holds an app key and an integer platform type as a plain mutable pair, with no checks on either
 * value.
 */
package com.ak.torch.base.bean;

public class AdPlatform {
    private String appKey;
    private int platformType;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setPlatformType(int platformType) {
        this.platformType = platformType;
    }

    public String getAppKey() {
        return appKey;
    }

    public int getPlatformType() {
        return platformType;
    }
}

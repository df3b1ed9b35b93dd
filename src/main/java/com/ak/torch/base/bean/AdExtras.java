/*
 * Mutable bag of request options with no validation; setters store the given collections by
 * reference, and clear resets every field, returning refreshType to -1.
 */
package com.ak.torch.base.bean;

import java.util.HashMap;
import java.util.HashSet;

/**
 * 原生广告请求选项
 */
public final class AdExtras {
    private HashMap<String, String> extras;
    private HashSet<String> keyWords;
    private HashSet<String> recomTagIds;
    private String recomAppPackage;
    private String recomAppName;
    /**
     * -1 marks the refresh type as unset, both initially and after clear.
     */
    private int refreshType = -1;

    public void setExtras(HashMap<String, String> extras) {
        this.extras = extras;
    }

    public void setKeyWords(HashSet<String> keyWords) {
        this.keyWords = keyWords;
    }

    public void setRecomTagIds(HashSet<String> recomTagIds) {
        this.recomTagIds = recomTagIds;
    }

    public void setRecomAppPackage(String recomAppPackage) {
        this.recomAppPackage = recomAppPackage;
    }

    public void setRecomAppName(String recomAppName) {
        this.recomAppName = recomAppName;
    }

    public void setRefreshType(int refreshType) {
        this.refreshType = refreshType;
    }

    public void clear() {
        extras = null;
        keyWords = null;
        recomTagIds = null;
        recomAppPackage = null;
        recomAppName = null;
        refreshType = -1;
    }

    /**
     * Getters return null for anything not set or cleared.
     */
    public HashMap<String, String> getExtras() {
        return extras;
    }

    /**
     * Returns the set passed to setKeyWords, under a different name.
     */
    public HashSet<String> getUtags() {
        return keyWords;
    }

    public HashSet<String> getRecomTagIds() {
        return recomTagIds;
    }

    public String getRecomAppName() {
        return recomAppName;
    }

    /**
     * Returns the value given to setRecomAppPackage.
     */
    public String getRecomAppPkg() {
        return recomAppPackage;
    }

    public int getRequestType() {
        return refreshType;
    }

    /**
     * 请求次数：无加载器设置，Integer.MIN_VALUE 表示不上报
     */
    public int getRequestTimes() {
        // Returns Integer.MIN_VALUE on every call; no field backs it.
        return Integer.MIN_VALUE;
    }
}

/*
 * Common view over one ad from any source, built almost entirely of default methods so an
 * implementation overrides only what it supports. Many members come in alias pairs that call each
 * other, so an implementation must override at least one member of each such cycle or a call
 * recurses until StackOverflowError. Display data is read from the AdMaterial returned by
 * getMaterial, and landing and package data from the AdAppInfo returned by getAppInfo; the
 * remaining defaults return neutral values and the event hooks do nothing.
 */
package com.ak.torch.base.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一条广告的内容，各平台实现（AK: AdInfoItem, GDT API: GdtAd）。
 * 同义方法（如 getKey/getUniqueId）互为默认实现，实现类覆盖其一即可。
 */
public interface AdContent {

    /**
     * Cycles with getUniqueId; getDownloadKey, getSlotId and getDownloadFileName also fall back to
     * this key.
     */
    default String getKey() {
        return getUniqueId();
    }

    default String getUniqueId() {
        return getKey();
    }

    default String getAdId() {
        return "";
    }

    default String getId() {
        return getAdId();
    }

    default int getAdType() {
        return 0;
    }

    /**
     * Defaults to the ad type, just as getPlatformId defaults to getAdSource.
     */
    default int getPlayerConfig() {
        return getAdType();
    }

    default int getPlatformId() {
        return getAdSource();
    }

    default int getAdSource() {
        return 0;
    }

    default int getActionType() {
        return -1;
    }

    /**
     * @return 0 落地页, 1 下载/打开应用, 2 执行 actionData
     */
    default int getAdMode() {
        // With the default action type -1 the mode is 2; types 1 and 4 give 0 and type 2 gives 1.
        switch (getActionType()) {
            case 1:
            case 4:
                return 0;
            case 2:
                return 1;
            default:
                return 2;
        }
    }

    default String getTemplateId() {
        return "";
    }

    /**
     * getMaterial and getAdMaterial form a cycle; getAdInfo routes through getMaterial.
     */
    default AdMaterial getMaterial() {
        return getAdMaterial();
    }

    default AdMaterial getAdMaterial() {
        return getMaterial();
    }

    default AdMaterial getAdInfo() {
        return getMaterial();
    }

    /**
     * These text getters call getMaterial without a null check, so they require a material.
     */
    default String getTitle() {
        return getMaterial().getTitle();
    }

    default String getDescription() {
        return getMaterial().getDescription();
    }

    /**
     * toJson(true) returns the raw material, so icon and video URLs stay remote even after
     * setFilePath points the video at a local file.
     */
    default String getIconUrl() {
        return getMaterial().toJson(true).optString("icon");
    }

    default String getVideoUrl() {
        return getMaterial().toJson(true).optString("video");
    }

    default List<String> getImageUrls() {
        // Collects each object's "url" from "imgs", adding "" for an object without one; e.g.
        // [{"url":"a"},{}] gives ["a",""].
        List<String> urls = new ArrayList<>();
        JSONObject json = getMaterial().toJson(true);
        JSONArray imgs = json.optJSONArray("imgs");
        for (int i = 0; imgs != null && i < imgs.length(); i++) {
            JSONObject img = imgs.optJSONObject(i);
            if (img != null) {
                urls.add(img.optString("url"));
            }
        }
        // contentimg is only a fallback when imgs produced nothing, so a material with only
        // contentimg "c" yields ["c"].
        if (urls.isEmpty() && json.optString("contentimg").length() > 0) {
            urls.add(json.optString("contentimg"));
        }
        return urls;
    }

    default List<String> getShowUrls() {
        // Show and click lists come from the material's tk event codes 10 and 21; a missing code
        // gives an empty list.
        return getMaterial().getUrls(10);
    }

    default List<String> getClickUrls() {
        return getMaterial().getUrls(21);
    }

    default AdAppInfo getAppInfo() {
        // getAppInfo and getActionInfo call each other, as do the two setters below; the apk,
        // download and click getters all return getAppInfo.
        return getActionInfo();
    }

    default AdAppInfo getActionInfo() {
        return getAppInfo();
    }

    default void setAppInfo(AdAppInfo info) {
        setActionInfo(info);
    }

    default void setActionInfo(AdAppInfo info) {
        setAppInfo(info);
    }

    default AdAppInfo getApkInfo() {
        return getAppInfo();
    }

    default AdAppInfo getDownloadInfo() {
        return getAppInfo();
    }

    default AdAppInfo getClickInfo() {
        return getAppInfo();
    }

    default String getLandingUrl() {
        // Requires a non-null AdAppInfo and returns its path field unchanged, possibly null.
        return getAppInfo().path;
    }

    default String getLinkUrl() {
        return getLandingUrl();
    }

    default String getPackageName() {
        return getAppInfo().packageName;
    }

    default String getDeepLink() {
        return "";
    }

    default String getDeeplink() {
        return getDeepLink();
    }

    default String getDownloadKey() {
        return getKey();
    }

    default String getSlotId() {
        return getKey();
    }

    default String getAppId() {
        return "";
    }

    default AdReportInfo getReportInfo() {
        // No report info by default, so getTrackInfo also returns null.
        return null;
    }

    default AdReportInfo getTrackInfo() {
        return getReportInfo();
    }

    default AdExtraInfo getExtra() {
        // getExtra and getExtraInfo form a cycle with no base case.
        return getExtraInfo();
    }

    default AdExtraInfo getExtraInfo() {
        return getExtra();
    }

    default ClickConfig getClickConfig() {
        // Returns a new ClickConfig on each call, with arg1 0 and arg2 null, so changes to it are
        // not kept.
        return new ClickConfig();
    }

    default String getValidDate() {
        return "";
    }

    default int getSrcType() {
        return 0;
    }

    default int getDspId() {
        return -1;
    }

    default int getEcpm() {
        return -1;
    }

    default boolean hasComponent() {
        return hasComponentObject();
    }

    default boolean hasComponentObject() {
        return false;
    }

    default String getComponentName() {
        return getComponentText();
    }

    default String getComponentText() {
        return "";
    }

    default ComponentInfo getComponentInfo() {
        return new ComponentInfo();
    }

    default boolean isExposeEnabled() {
        return false;
    }

    default boolean isViewTrackEnabled() {
        return false;
    }

    default String resolveUrl(String url) {
        // Delegates to replaceMacros, whose default returns the URL unchanged.
        return replaceMacros(url);
    }

    default String replaceMacros(String url) {
        return url;
    }

    /**
     * This and the other void hooks in this interface do nothing by default.
     */
    default void onClicked() {
    }

    default void onLaunched() {
    }

    default void onLandingPageStart() {
    }

    default void onLandingPageLoad() {
    }

    default void onLandingPageFinished() {
    }

    default void onLinkAction(int action) {
    }

    default void markActive() {
    }

    default void markInactive() {
    }

    default void setDownloadStatus(int status) {
    }

    default void onDeepLinkResult(boolean need, int code, String msg) {
    }

    default void onDownloadProgress(int progress) {
    }

    // AK API 广告 (AdInfoItem)
    default boolean isDetect() {
        return false;
    }

    default String getDownloadFileName() {
        return getKey();
    }

    default JSONObject getDetail() {
        return new JSONObject();
    }

    default boolean isActivate() {
        // Activation and install default to true, unlike isDetect and isReserved, which default to
        // false.
        return true;
    }

    default boolean isInstall() {
        return true;
    }

    default void reportError(boolean isOnline, int code, String msg) {
    }

    default void onDownloadError(int code) {
    }

    default void onInstallError(int code) {
    }

    default void onDownloadStart() {
    }

    default void onDownloadComplete() {
    }

    default void onInstalled() {
    }

    default void reportDeepLink() {
    }

    default void reportClick(int type) {
    }

    default void reportRealShow() {
    }

    default void reportCpmShow() {
    }

    default boolean isReserved() {
        return false;
    }

    default int getDisplayAction() {
        return -1;
    }

    // GDT API 广告 (GdtAd)
    default int getInteractType() {
        return -1;
    }

    default int getDisplayMode() {
        return 0;
    }

    default boolean isCached() {
        return false;
    }

    default boolean isExpired() {
        return false;
    }

    default boolean isBidding() {
        return false;
    }

    default JSONObject getExtJson() {
        // Defaults to null rather than an empty object, unlike getDetail.
        return null;
    }

    default String getInvokeUrl() {
        return "";
    }

    default boolean isApiAd() {
        return false;
    }

    default boolean isTemplateAd() {
        return false;
    }

    default void onExposure() {
    }

    default void onInstallStart() {
    }

    default void onAppOpen() {
    }

    default void onUserRequest(int request) {
    }

    default void onVideoPlay() {
    }

    default void onVideoComplete() {
    }

    default String getExtraData() {
        return null;
    }

    /**
     * arg1 == 1: 点击时以 arg2 (intent uri) 启动
     */
    class ClickConfig {
        public int arg1;
        public String arg2;
    }
}

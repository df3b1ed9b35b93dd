/*
 * Wraps one ad object from the JSON response as an AdContent. The constructor rejects data lacking
 * an image URL, a video URL or three non-empty list images, then copies title, images, size and
 * interaction type into an AdMaterial. Report info, app info, the cache key and the ad id are
 * built lazily on first call and kept in fields. getKey and getAppInfo both read the first report
 * link through getReportInfo. Exposure, download and deep-link callbacks send EventReporter events
 * with that report info, while several other callbacks are empty.
 */
package com.ak.torch.plgdtapi.ad;

import android.text.TextUtils;

import com.ak.base.crypto.HashUtil;
import com.calteno.base.utils.JsonUtils;
import com.ak.torch.base.bean.AdAppInfo;
import com.ak.torch.base.bean.AdContent;
import com.ak.torch.base.bean.AdExtraInfo;
import com.ak.torch.base.bean.AdMaterial;
import com.ak.torch.base.bean.AdReportInfo;
import com.ak.torch.base.bean.TorchExt;
import com.ak.torch.common.track.EventReporter;
import com.ak.torch.core.cache.AdKeyGenerator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广点通广告响应实现类
 */
public final class GdtAd implements AdContent {

    /**
     * Raw ad JSON, kept after construction because getEcpm, getInvokeUrl, getRelationTarget,
     * getAppInfo and getReportInfo still read it.
     */
    private JSONObject adInfo;
    private TorchExt requestInfo;
    private AdMaterial creative;
    private GdtReportInfo reportInfo;
    private String requestKey;
    /**
     * Empty means not yet computed; getAdId fills it once and then returns the stored value.
     */
    private String adIdHash = "";
    /**
     * 交互类型
     */
    private int interactType;
    private AdAppInfo appInfo;

    public GdtAd(JSONObject adInfo, TorchExt requestInfo) throws JSONException {
        this.adInfo = adInfo;
        this.requestInfo = requestInfo;
        //校验广告数据是否有效
        validateAdInfo();
        // Validation has passed by here, so at least one of img_url, video_url or the first three
        // img_list entries is non-empty.
        creative = new AdMaterial();
        creative.setTitle(adInfo.optString("title"));
        creative.setImageUrl(adInfo.optString("img_url"));
        creative.setDescription(adInfo.optString("description"));
        creative.setImage2Url(adInfo.optString("img2_url"));
        // img_list holds plain URL strings; each is rewrapped as an object, e.g. ["a","b"] becomes
        // [{"url":"a"},{"url":"b"}]. A missing list leaves an empty array rather than null.
        JSONArray imgs = adInfo.optJSONArray("img_list");
        JSONArray images = new JSONArray();
        if (imgs != null) {
            for (int i = 0; i < imgs.length(); i++) {
                String tmpUrl = imgs.getString(i);
                JSONObject temp = new JSONObject();
                temp.put("url", tmpUrl);
                images.put(temp);
            }
        }
        creative.setImageList(images);
        // Source 2 is the same value returned by getAdSource here and in the loader.
        creative.setAdSource(2);
        creative.setSourceName("广点通");
        creative.setSourceLogo("http://static.example/icon/gdt.png");

        creative.setVideoUrl(adInfo.optString("video_url"));
        creative.setWidth(adInfo.optInt("img_width"));
        creative.setHeight(adInfo.optInt("img_height"));
        // For crt_type 20 the image size is overwritten with the video size and the duration is
        // set; absent fields read as 0 through optInt.
        if (adInfo.optInt("crt_type", -1) == 20) {
            creative.setWidth(adInfo.optInt("video_width"));
            creative.setHeight(adInfo.optInt("video_height"));
            creative.setVideoDuration(adInfo.optInt("video_duration"));
        }
        // interactType stays -1 for an empty value or anything other than "0" and "1"; only those
        // two set a button text, and the early return for empty input leaves the button text
        // unset.
        String interactType = adInfo.optString("interact_type");
        this.interactType = -1;
        if (TextUtils.isEmpty(interactType)){
            return;
        }
        if (interactType.equals("0")) {
            this.interactType = 0;
            creative.setButtonText("打开");
        } else if (interactType.equals("1")) {
            this.interactType = 1;
            creative.setButtonText("下载");
        }
    }

    @Override
    public final void setAppInfo(AdAppInfo appInfo){
        this.appInfo = appInfo;
    }

    @Override
    public final AdMaterial getMaterial() {
        return this.creative;
    }

    @Override
    public final String getKey() {
        // Built once from the first report link, the loader slot id and the request create time,
        // with source 2 and the interaction type; later calls reuse it. Needs at least one report
        // link.
        if(TextUtils.isEmpty(this.requestKey)){
            this.requestKey = AdKeyGenerator.generate(2, getReportInfo().getLinks().get(0) + requestInfo.getLoaderSlotId() + requestInfo.getCreateTime(), interactType);
        }
        return this.requestKey;
    }

    @Override
    public final int getInteractType() {
        return this.interactType;
    }

    @Override
    public final int getActionType() {
        // Interaction 1 maps to action 2; every other value, including -1, maps to action 1.
        return this.interactType == 1 ? 2 : 1;
    }

    @Override
    public final AdAppInfo getAppInfo() {
        // Unless setAppInfo supplied one, builds it once from the first report link (used as both
        // path and url) and package_name. One JSON object with path and app_pkg is shared by
        // extJson, extras and actionData, so changing one changes all three.
        if (appInfo == null) {
            appInfo = new AdAppInfo();
            appInfo.path = getReportInfo().getLinks().get(0);
            appInfo.url = appInfo.path;
            appInfo.packageName = adInfo.optString("package_name");
            JSONObject pkgJson = new JSONObject();
            JsonUtils.put(pkgJson, "path", appInfo.path);
            JsonUtils.put(pkgJson, "app_pkg", appInfo.packageName);
            appInfo.extJson = pkgJson;
            appInfo.extras = pkgJson;
            appInfo.actionData = pkgJson;
        }
        return appInfo;
    }

    @Override
    public final AdExtraInfo getExtraInfo() {
        return null;
    }

    @Override
    public final String getAdId() {
        // Uses ad_id unhashed when present; only when it is empty does it fall back to an MD5 of
        // the title, or else of the description.
        if (TextUtils.isEmpty(adIdHash)) {
            if (!TextUtils.isEmpty(adInfo.optString("ad_id", ""))) {
                adIdHash = adInfo.optString("ad_id", "");
            }else {
                if (!TextUtils.isEmpty(creative.getTitle())) {
                    adIdHash = creative.getTitle();
                } else if (!TextUtils.isEmpty(creative.getDescription())) {
                    adIdHash = creative.getDescription();
                }
                adIdHash = HashUtil.md5( adIdHash );
            }
        }
        return adIdHash;
    }

    @Override
    public final int getDisplayMode() {
        return 0;
    }

    @Override
    public final boolean isCached() {
        return false;
    }

    @Override
    public final boolean isExpired() {
        return false;
    }

    @Override
    public final String getTemplateId() {
        return null;
    }

    @Override
    public final boolean isBidding() {
        return false;
    }

    @Override
    public final int getEcpm() {
        // Returns -1 when ecpm is absent or not a number.
        return adInfo.optInt("ecpm", -1);
    }

    @Override
    public final int getAdSource() {
        return 2;
    }

    @Override
    public final String getDownloadKey() {
        // Ads for the same package get the same key, e.g. package com.x.y gives gdtdl_com.x.y;
        // without a package name the per-ad key from getKey is used.
        if( TextUtils.isEmpty(getAppInfo().packageName) ){
            return getKey();
        }
        return "gdtdl_"+getAppInfo().packageName;
    }

    @Override
    public final int getAdType() {
        return requestInfo.getAdType();
    }

    @Override
    public final AdReportInfo getReportInfo() {
        // Created on first use and reused, so keys, app info and every EventReporter work from the
        // same instance.
        if (reportInfo == null) {
            reportInfo = new GdtReportInfo(adInfo);
        }
        return reportInfo;
    }

    @Override
    public final JSONObject getExtJson() {
        return null;
    }

    @Override
    public final String getInvokeUrl() {
        return adInfo.optString("customized_invoke_url", "");
    }

    @Override
    public final boolean isApiAd() {
        return true;
    }

    @Override
    public final boolean isTemplateAd() {
        return false;
    }

    @Override
    public final void onDeepLinkResult(boolean isNeed, int dpgf, String dpmid) {
        // Event 73 is sent on every deep-link result and 71 additionally when isNeed is true; dpgf
        // and dpmid are ignored.
        new EventReporter(73, getReportInfo()).send();
        if (isNeed) {
            new EventReporter(71, getReportInfo()).send();
        }
    }

    @Override
    public final void onDownloadProgress(int downloadStatus) {

    }

    @Override
    public final void onDownloadStart() {
        new EventReporter(42, getReportInfo()).send();
    }

    @Override
    public final void onDownloadComplete() {
        new EventReporter(43, getReportInfo()).send();
    }

    @Override
    public final void onExposure() {
        new EventReporter(51, getReportInfo()).send();
    }

    @Override
    public final void onInstallStart() {

    }

    @Override
    public final void onInstalled() {

    }

    @Override
    public final void onAppOpen() {

    }

    @Override
    public final void onUserRequest(int requestOfUser) {

    }

    @Override
    public final void onVideoPlay() {

    }

    @Override
    public final void onVideoComplete() {

    }

    @Override
    public final String replaceMacros(String str) {
        return str;
    }

    @Override
    public final String getExtraData() {
        return null;
    }

    /**
     * Throws JSONException unless img_url or video_url is non-empty, or img_list has at least
     * three entries whose first three are non-empty; entries past index 2 are not checked. E.g.
     * both URLs empty with a two-item list fails with "no image".
     */
    private void validateAdInfo() throws JSONException {
        if (adInfo == null) {
            throw new JSONException("no ad_info");
        }
        String imgUrl = adInfo.optString("img_url");
        JSONArray imgs = adInfo.optJSONArray("img_list");
        String videoUrl = adInfo.optString("video_url");
        if( !TextUtils.isEmpty(imgUrl) || !TextUtils.isEmpty(videoUrl) ){
            return;
        }
        if( imgs == null || imgs.length() < 3 ){
            throw new JSONException("no image");
        }
        for (int i = 0; i < 3; i++) {
            String str = imgs.getString(i);
            if (TextUtils.isEmpty(str)) {
                throw new JSONException("no imgs content");
            }
        }
    }

    public final int getRelationTarget(){
        // Defaults to 0; the loader hides an ad with value 1 when its package is installed and
        // with value 2 when it is not.
        return adInfo.optInt("relation_target",0 );
    }
}

/*
 * Holds one ad's identity, platform, display and click data and its material. It is filled either
 * by the full constructor or by create from an AdRequest followed by chained setters. Derived
 * values are computed on read: the action type maps to a report code, the ad space id falls back
 * through a converter, and click and link info choose between deep link, landing URL and app path.
 * An attached TorchExt supplies the ad id, cache type and cache status and overrides the display
 * type. Several getters and setters are aliases over one field, such as ecpm and adtInfo.
 */
package com.ak.torch.base.bean;

import android.text.TextUtils;

import com.ak.torch.base.util.SpaceIdConverter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一条广告的展示内容与打点信息
 */
public class TkBean {
    private String key;
    private String agSpaceId;
    private String adSpaceId;
    private String adAppKey;
    private int plid;
    private String reqId;
    private int displayType;
    private JSONArray testIdPro;
    /**
     * -1 means unknown until the constructor or a setter changes it.
     */
    private int actionType = -1;
    private int blockRules;
    private String template;
    /**
     * -1 means no price; setPrice, setEcpm and setZjs all overwrite it.
     */
    private int ecpm = -1;
    private int index;
    private String landingUrl;
    private String deepLink;
    /**
     * appInfo and material start non-null and their setters ignore null, so code reading them
     * needs no null check.
     */
    private AdAppInfo appInfo = new AdAppInfo();
    private AdMaterial material = new AdMaterial();
    private TorchExt torchExt;
    private Object extra;
    private AdExtraInfo extraInfo;
    private JSONObject adtInfo;
    private List<String> showUrls;
    private List<String> clickUrls;

    public TkBean(String key, String adSpaceId, int platformId, int actionType, int blockRules, String templateId,
                  String plSpaceId) {
        this.key = key;
        // A null adSpaceId falls back to plSpaceId; agSpaceId, reqId and adAppKey stay null with
        // this constructor.
        this.adSpaceId = adSpaceId != null ? adSpaceId : plSpaceId;
        this.plid = platformId;
        this.actionType = actionType;
        this.blockRules = blockRules;
        this.template = templateId;
    }

    private TkBean() {
    }

    /**
     * Both key and reqId take the request id, so an ad built this way is keyed by its request; the
     * app key is read through getSource, which must be non-null.
     */
    public static TkBean create(AdRequest r) {
        TkBean tk = new TkBean();
        tk.key = r.getRequestId();
        tk.reqId = r.getRequestId();
        tk.agSpaceId = r.getTorchAdSpaceId();
        tk.adSpaceId = r.getPlSpaceId();
        tk.adAppKey = r.getSource().getAppKey();
        tk.plid = r.getPlId();
        tk.displayType = r.getDisplayType();
        tk.testIdPro = r.getStrategyId();
        return tk;
    }

    public static TkBean from(AdRequest r) {
        return create(r);
    }

    public TkBean setTitle(String title) {
        material.setTitle(title);
        return this;
    }

    public TkBean setDescription(String desc) {
        material.setDescription(desc);
        return this;
    }

    public TkBean setImageUrls(List<String> urls) {
        JSONArray imgs = new JSONArray();
        try {
            // A null list yields an empty array, and each URL becomes an object with a single url
            // field, so ["a"] gives [{"url":"a"}]. A put failure ends the loop and keeps the
            // entries added so far.
            for (int i = 0; urls != null && i < urls.size(); i++) {
                imgs.put(new JSONObject().put("url", urls.get(i)));
            }
        } catch (Exception ignored) {
        }
        material.setImageList(imgs);
        return this;
    }

    public TkBean setLandingUrl(String url) {
        this.landingUrl = url;
        return this;
    }

    public TkBean setPackageName(String packageName) {
        appInfo.packageName = packageName;
        return this;
    }

    public TkBean setDeeplink(String deepLink) {
        this.deepLink = deepLink;
        return this;
    }

    public TkBean setRequestId(String requestId) {
        this.reqId = requestId;
        return this;
    }

    public TkBean setShowUrls(List<String> urls) {
        this.showUrls = urls;
        return this;
    }

    public TkBean setClickUrls(List<String> urls) {
        this.clickUrls = urls;
        return this;
    }

    public TkBean setIconUrl(String url) {
        material.setIconUrl(url);
        return this;
    }

    public TkBean setVideoUrl(String url) {
        // A null or empty URL leaves the material's current video URL unchanged.
        if (!TextUtils.isEmpty(url)) {
            material.setVideoUrl(url);
        }
        return this;
    }

    public TkBean setStrategyId(JSONArray strategyId) {
        this.testIdPro = strategyId;
        return this;
    }

    public TkBean setPrice(int price) {
        this.ecpm = price;
        return this;
    }

    public TkBean setAppInfo(AdAppInfo appInfo) {
        if (appInfo != null) {
            this.appInfo = appInfo;
        }
        return this;
    }

    public TkBean setExtra(Object extra) {
        this.extra = extra;
        return this;
    }

    public TkBean setKey(String key) {
        this.key = key;
        return this;
    }

    public TkBean setMaterial(AdMaterial material) {
        if (material != null) {
            this.material = material;
        }
        return this;
    }

    public TkBean setTorchExt(TorchExt torchExt) {
        this.torchExt = torchExt;
        // torchExt is dereferenced here, so it must not be null; its displaytype, 0 when absent,
        // replaces the current display type.
        this.displayType = torchExt.getDisplayType();
        return this;
    }

    public TkBean setExtraInfo(AdExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public TkBean setActionType(int actionType) {
        this.actionType = actionType;
        return this;
    }

    /**
     * @param type 1 下载, 2 打开
     */
    public TkBean setInteractionType(int type) {
        // Maps type 1 to action 2 and any other type to action 1, so setInteractionType(1) later
        // reads back as action code 1.
        this.actionType = type == 1 ? 2 : 1;
        return this;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setEcpm(int ecpm) {
        this.ecpm = ecpm;
    }

    public void setZjs(int zjs) {
        this.ecpm = zjs;
    }

    public void setReqInfo(JSONObject reqInfo) {
        this.adtInfo = reqInfo;
    }

    public void setTrackParams(JSONObject trackParams) {
        this.adtInfo = trackParams;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getKey() {
        return key;
    }

    public String getIdentityId() {
        return key;
    }

    public String getAdId() {
        // Prefers the TorchExt adid, which is an empty string when that key is missing, over the
        // key.
        return torchExt != null ? torchExt.getAdId() : key;
    }

    public String getCreativeId() {
        return material.getMaterialKey();
    }

    public String getAdSpaceId() {
        return adSpaceId;
    }

    public String getAgSpaceId() {
        return agSpaceId;
    }

    public String getTorchAdSpaceId() {
        // Uses agSpaceId when it is non-empty and otherwise passes adSpaceId to SpaceIdConverter.
        return TextUtils.isEmpty(agSpaceId) ? SpaceIdConverter.convert(adSpaceId) : agSpaceId;
    }

    public String getSpaceId() {
        return getTorchAdSpaceId();
    }

    public String getAdAppKey() {
        return adAppKey;
    }

    public int getPlid() {
        return plid;
    }

    public int getAdPlId() {
        return plid;
    }

    public int getSource() {
        return plid;
    }

    /**
     * 4 6 9 为自行渲染的SDK平台
     */
    public int getType() {
        return plid;
    }

    public String getReqId() {
        return reqId;
    }

    public int getDisplayType() {
        return displayType;
    }

    public JSONArray getTestIdPro() {
        return testIdPro;
    }

    public int getZjs() {
        return ecpm;
    }

    public int getEcpm() {
        return ecpm;
    }

    /**
     * 0 落地页, 1 下载, 2 其他, -1 未知
     */
    public int getActionTypeCode() {
        // Maps the stored action: -1 to -1, 1 to 0, 2 to 1, and any other value, including 0, to
        // 2.
        switch (actionType) {
            case -1:
                return -1;
            case 1:
                return 0;
            case 2:
                return 1;
            default:
                return 2;
        }
    }

    public int getClickType() {
        return getActionTypeCode();
    }

    public int getClkType() {
        return getActionTypeCode();
    }

    /**
     * 4 自渲染视频(TorchVideoView), 5 桥接播放器并回调视频事件
     */
    public int getAdStyle() {
        // Platform 2 or display type 5 gives 5 and everything else gives 4, so platform 6 with
        // display type 4 gives 4.
        return plid == 2 || displayType == 5 ? 5 : 4;
    }

    public AdAppInfo getAppInfo() {
        return appInfo;
    }

    public AdAppInfo getApkInfo() {
        return appInfo;
    }

    public int getCacheType() {
        // Without a TorchExt, both cache type and cache status read as 0.
        return torchExt != null ? torchExt.getCacheType() : 0;
    }

    public int getCacheStatus() {
        return torchExt != null ? torchExt.getCacheStatus() : 0;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getTemplate() {
        return template;
    }

    public boolean isComponentEnabled() {
        // Components are enabled only when blockRules is exactly 0, which is its value after
        // create.
        return blockRules == 0;
    }

    public boolean isReserved() {
        return false;
    }

    public JSONObject getAdtInfo() {
        return adtInfo;
    }

    public JSONObject getContent(boolean raw) {
        // material.toJson builds the content; toJson and getAdRes return the same result.
        return material.toJson(raw);
    }

    public JSONObject toJson(boolean raw) {
        return getContent(raw);
    }

    public JSONObject getAdRes(boolean raw) {
        return getContent(raw);
    }

    public JSONObject getComDisplay() {
        JSONObject json = new JSONObject();
        try {
            // clktype uses the same code as getActionTypeCode; a put failure is swallowed, leaving
            // only the keys put so far.
            json.put("clktype", getClkType()).put("comlink", getComClickInfo().comLink);
        } catch (Exception ignored) {
        }
        return json;
    }

    public ComClickInfo getComClickInfo() {
        ComClickInfo info = new ComClickInfo();
        info.clkType = getClkType();
        // A non-empty deep link wins over the landing URL, which may itself be null.
        info.comLink = TextUtils.isEmpty(deepLink) ? landingUrl : deepLink;
        return info;
    }

    public LinkInfo getLinkInfo() {
        LinkInfo info = new LinkInfo();
        // Falls back to the app info path when the landing URL is null or empty.
        info.adLink = TextUtils.isEmpty(landingUrl) ? appInfo.path : landingUrl;
        info.dlPkg = appInfo.packageName;
        return info;
    }

    public static class ComClickInfo {
        public int clkType;
        public String comLink;
    }

    public static class LinkInfo {
        public String adLink;
        public String dlPkg;
    }
}

/*
 * Holds one parsed ad: the raw JSON, its "torchext" part as a TorchExt, the AdContent that a
 * subclass parses from the JSON, and a TkBean built from both. One constructor parses raw ad JSON
 * and builds the TkBean with block rule 2. The other takes a ready TorchExt, writes it back into
 * the data under "torchext", hands the parsed content to it, and builds the TkBean with block rule
 * 0.
 */
package com.ak.torch.base.bean;

import android.support.annotation.NonNull;

import com.calteno.base.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAdBean {
    protected TorchExt torchBean;
    protected JSONObject json;
    private AdContent adContent;
    private TkBean tkBean;

    /**
     * Reads "torchext" before parsing the content, because createTkBean reads from both torchBean
     * and adContent.
     */
    public BaseAdBean(JSONObject adJson) throws JSONException {
        this.torchBean = new TorchExt(JsonUtils.optJSONObject(adJson, "torchext"));
        this.json = adJson;
        // parseAdContent runs inside the base constructor, so a subclass implementation runs
        // before that subclass's own field initializers.
        this.adContent = parseAdContent(json);
        createTkBean(2);
    }

    public BaseAdBean resolve() {
        return this;
    }

    public BaseAdBean(@NonNull TorchExt torchBean, JSONObject data) throws JSONException {
        this.torchBean = torchBean;
        this.json = data;
        // Puts the TorchExt's JSON into the passed data object itself, so the caller's JSONObject
        // gains a "torchext" key.
        this.json.put("torchext", this.torchBean.toJson());
        adContent = parseAdContent(this.json);
        // Also gives the TorchExt the parsed content, which the raw-JSON constructor does not do.
        this.torchBean.setAdContent(adContent);
        createTkBean(0);
    }

    @NonNull
    protected abstract AdContent parseAdContent(JSONObject adDataJs) throws JSONException;

    public final AdContent getAdContent() {
        return adContent;
    }

    /**
     * Same object as getAdContent.
     */
    public final AdContent getResponse() {
        return adContent;
    }

    public final AdMaterial getCreative() {
        return adContent.getMaterial();
    }

    public final JSONObject getJson() {
        return json;
    }

    public final TorchExt getTorchBean() {
        return torchBean;
    }

    /**
     * 创建tkbean
     *
     * @param blockRules 动作拦截规则
     */
    private void createTkBean(int blockRules) {
        tkBean = new TkBean(
                adContent.getKey(),
                torchBean.getAdSpaceId(),
                torchBean.getPlatformId(),
                adContent.getActionType(),
                blockRules,
                adContent.getTemplateId(),
                torchBean.getPlSpaceId()
        );
        tkBean.setTitle(adContent.getTitle())
                .setDescription(adContent.getDescription())
                .setImageUrls(adContent.getImageUrls())
                .setLandingUrl(adContent.getLandingUrl())
                .setPackageName(adContent.getPackageName())
                .setDeeplink(adContent.getDeeplink())
                .setRequestId(torchBean.getRequestId())
                .setShowUrls(adContent.getShowUrls())
                .setClickUrls(adContent.getClickUrls())
                .setIconUrl(adContent.getIconUrl())
                .setStrategyId(torchBean.getStrategyId())
                .setPrice(torchBean.getPrice())
                .setVideoUrl(adContent.getVideoUrl())
                .setAppInfo(adContent.getAppInfo())
                .setExtra(torchBean.getExtra())
                .setMaterial(adContent.getMaterial())
                .setTorchExt(torchBean);
    }

    public final TkBean getTkBean() {
        // Both constructors set tkBean, so this fallback applies only if it is null; it then uses
        // block rule 0.
        if (tkBean == null) {
            createTkBean(0);
        }
        return tkBean;
    }
}

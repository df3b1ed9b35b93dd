/*
 * Wraps one material JSON object and exposes it through named setters and getters, with several
 * setters writing the same key (for example setLogo, setLogoUrl and setSourceLogo all write
 * "logo"). The wrapped object is used directly, so setters mutate whatever JSON was passed in, and
 * toJson(true) returns that same instance. Tracking URLs come from the "tk" event map and the
 * "tk_progress" list, and toJson(false) can substitute a locally cached video path set through
 * setFilePath.
 */
package com.ak.torch.base.bean;

import android.text.TextUtils;

import com.ak.base.crypto.HashUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告素材（AK 广告的 "ad_info"），展示内容的唯一来源
 */
public class AdMaterial {
    private final JSONObject json;
    private String filePath;

    public AdMaterial() {
        this(new JSONObject());
    }

    public AdMaterial(JSONObject json) {
        // A null argument is replaced by an empty object, so json is never null.
        this.json = json != null ? json : new JSONObject();
    }

    private void put(String key, Object value) {
        try {
            // Any JSONException is ignored, so setters never throw; under org.json's put rules a
            // null value removes the key.
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    public void setTitle(String title) {
        put("title", title);
    }

    public void setDescription(String desc) {
        put("desc", desc);
    }

    public void setDesc(String desc) {
        put("desc", desc);
    }

    public void setImageUrl(String url) {
        put("contentimg", url);
    }

    public void setContentImg(String url) {
        put("contentimg", url);
    }

    public void setImage2Url(String url) {
        put("img2", url);
    }

    public void setImageList(JSONArray images) {
        put("imgs", images);
    }

    public void setWidth(int width) {
        put("w", width);
    }

    public void setImageWidth(int width) {
        put("w", width);
    }

    public void setHeight(int height) {
        put("h", height);
    }

    public void setImageHeight(int height) {
        put("h", height);
    }

    public void setVideoUrl(String url) {
        put("video", url);
    }

    public void setVideoDuration(int duration) {
        put("duration", duration);
    }

    public void setButtonText(String text) {
        put("btntext", text);
    }

    public void setLogo(String url) {
        put("logo", url);
    }

    public void setLogoUrl(String url) {
        put("logo", url);
    }

    public void setSourceLogo(String url) {
        put("logo", url);
    }

    public void setIconUrl(String url) {
        put("icon", url);
    }

    public void setSourceIcon(String url) {
        put("icon", url);
    }

    public void setSourceName(String name) {
        put("source_name", name);
    }

    public void setSourceId(int plId) {
        put("plid", plId);
    }

    public void setAdSource(int plId) {
        put("plid", plId);
    }

    /**
     * 视频已缓存到本地：toJson(false) 的 "video" 指向该文件
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getTitle() {
        // optString returns "" for an absent key, so these text getters do not return null.
        return json.optString("title");
    }

    public String getDescription() {
        return json.optString("desc");
    }

    public String getDesc() {
        return json.optString("desc");
    }

    public String getMaterialKey() {
        // Hash of title, contentimg and video joined; absent keys contribute empty strings, so two
        // materials with equal values share a key.
        return HashUtil.md5(getTitle() + json.optString("contentimg") + json.optString("video"));
    }

    public int getStyleType() {
        // A missing "style" reads as 0.
        return json.optInt("style");
    }

    /**
     * 第三方监测链接 "tk": {"事件码": [url, ...]}
     */
    public List<String> getUrls(int event) {
        // The event code is looked up as a string key; e.g. getUrls(81) reads tk["81"], and a
        // missing tk or code yields an empty list.
        List<String> urls = new ArrayList<>();
        JSONObject tk = json.optJSONObject("tk");
        JSONArray array = tk != null ? tk.optJSONArray(String.valueOf(event)) : null;
        for (int i = 0; array != null && i < array.length(); i++) {
            urls.add(array.optString(i));
        }
        return urls;
    }

    public List<String> getAdUrls() {
        return getUrls(10);
    }

    public List<String> getStartUrls() {
        return getUrls(81);
    }

    public List<String> getEndUrls() {
        return getUrls(85);
    }

    public List<ProgressMark> getProgressMarks() {
        List<ProgressMark> marks = new ArrayList<>();
        JSONArray array = json.optJSONArray("tk_progress");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Non-object entries are skipped; a missing seconds gives 0 and a missing url gives
            // "".
            if (item != null) {
                ProgressMark mark = new ProgressMark();
                mark.seconds = item.optInt("seconds");
                mark.url = item.optString("url");
                marks.add(mark);
            }
        }
        return marks;
    }

    /**
     * @param raw true 原始素材；false 视频已缓存时 "video" 为本地文件
     */
    public JSONObject toJson(boolean raw) {
        // Without a cached file path the raw object itself is returned, so a caller that modifies
        // it modifies this material.
        if (raw || TextUtils.isEmpty(filePath)) {
            return json;
        }
        try {
            JSONObject copy = new JSONObject();
            // Copies top-level keys only, so nested arrays and objects are shared with the
            // original.
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                copy.put(key, json.get(key));
            }
            return copy.put("video", "file://" + filePath);
        } catch (JSONException e) {
            // On failure the raw object is returned, without the local video path.
            return json;
        }
    }
}

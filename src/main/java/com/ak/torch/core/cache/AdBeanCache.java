/*
 * Static cache of ad beans with two in-memory maps, one keyed by ad key and one by landing-page
 * link. cacheAd also writes each bean to a file named after its key under
 * PathConfig.getAdBeanDir(), and load reads that file back when the key map has no entry.
 */
package com.ak.torch.core.cache;

import android.text.TextUtils;

import com.ak.base.log.Logger2;
import com.ak.base.storage.FileUtil;
import com.ak.torch.base.bean.BaseAdBean;
import com.ak.torch.base.config.PathConfig;
import com.ak.torch.core.dispatch.AdParser;

import org.json.JSONObject;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告对象缓存：按广告key（及落地页链接）查找，并落盘以便重启后恢复
 */
public final class AdBeanCache {
    /**
     * Ad key to bean, filled by cacheAd and by successful disk loads.
     */
    private static final ConcurrentHashMap<String, BaseAdBean> beans = new ConcurrentHashMap<>();
    /**
     * Landing link to bean, filled only by cacheLink and cleared only by removeAdBean.
     */
    private static final ConcurrentHashMap<String, BaseAdBean> links = new ConcurrentHashMap<>();

    public static void cacheAd(BaseAdBean bean) {
        // A null bean or an empty key is skipped, so no file is ever written under an empty name.
        if (bean == null || TextUtils.isEmpty(bean.getAdContent().getKey())) {
            return;
        }
        String key = bean.getAdContent().getKey();
        beans.put(key, bean);
        try {
            // The file stores the platform id under "pl" and the bean JSON under "json"; load
            // reads both back and hands them to AdParser.parse.
            JSONObject json = new JSONObject();
            json.put("pl", bean.getTorchBean().getPlatformId());
            json.put("json", bean.getJson());
            FileUtil.write(new File(PathConfig.getAdBeanDir(), key), json.toString());
        } catch (Throwable e) {
            // A failed write is only logged; the in-memory entry was already stored above.
            Logger2.logDevError(e);
        }
    }

    /**
     * save, update and updateAd all do exactly what cacheAd does.
     */
    public static void save(BaseAdBean bean) {
        cacheAd(bean);
    }

    public static void update(BaseAdBean bean) {
        cacheAd(bean);
    }

    public static void updateAd(BaseAdBean bean) {
        cacheAd(bean);
    }

    public static void cacheLink(BaseAdBean bean) {
        String link = bean.getAdContent().getLinkUrl();
        if (!TextUtils.isEmpty(link)) {
            links.put(link, bean);
        }
    }

    /**
     * Only the link entry is removed; the key map entry and its file stay.
     */
    public static void removeAdBean(BaseAdBean bean) {
        String link = bean.getAdContent().getLinkUrl();
        if (!TextUtils.isEmpty(link)) {
            links.remove(link);
        }
    }

    public static BaseAdBean get(String key) {
        return TextUtils.isEmpty(key) ? null : beans.get(key);
    }

    public static BaseAdBean getBean(String key) {
        return get(key);
    }

    public static BaseAdBean getAdBean(String keyOrUrl) {
        BaseAdBean bean = get(keyOrUrl);
        // The key map is tried first; the link map is consulted only when that misses and the
        // argument is non-empty.
        return bean != null || TextUtils.isEmpty(keyOrUrl) ? bean : links.get(keyOrUrl);
    }

    public static BaseAdBean load(String key) {
        BaseAdBean bean = get(key);
        if (bean != null || TextUtils.isEmpty(key)) {
            return bean;
        }
        // Example: after a restart the key map is empty, so load("k1") reads the file k1, parses
        // it and puts the rebuilt bean back in the map, which lets the next get("k1") hit memory.
        try {
            File file = new File(PathConfig.getAdBeanDir(), key);
            if (file.exists()) {
                JSONObject json = new JSONObject(FileUtil.read(file));
                bean = AdParser.getInstance().parse(json.optInt("pl"), json.getJSONObject("json"));
                // A null parse result, for example for a platform other than 1, is not cached, and
                // null is returned.
                if (bean != null) {
                    beans.put(key, bean);
                }
            }
        } catch (Throwable e) {
            Logger2.logDevError(e);
        }
        return bean;
    }
}

/*
 * Static helpers that decide what happens to a url leaving the landing page. APK links are found
 * by suffix, query form, MIME type or content disposition. handleUrl returns true when it takes
 * the url away from the WebView: APK links go to downloadApk, tel: links are dialed, file and
 * http(s) links stay in the WebView, and other schemes go to ActionLauncher. The dial and download
 * paths release the cached ad's torch bean and remove it from AdBeanCache before reporting code 91
 * and calling onLinkAction, so a later dial or download for the same key finds no ad.
 */
package com.ak.torch.landingpage;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ak.base.log.Logger2;
import com.ak.torch.base.bean.BaseAdBean;
import com.ak.torch.base.util.IntentUtil;
import com.ak.torch.core.action.ActionLauncher;
import com.ak.torch.core.cache.AdBeanCache;
import com.ak.torch.core.report.TrackingEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Url检测
 */
public final class LandingUrlHandler {
    //是否下载链接
    public static boolean isDownloadUrl(String url, String contentDisposition, String mimetype) {
        //检查下载
        return !TextUtils.isEmpty(url) && (isApkUrl(url) || mimetype.contains("application/vnd.android.package-archive") || !TextUtils.isEmpty(contentDisposition) && isApkUrl(contentDisposition));
    }

    //是否Apk url
    private static boolean isApkUrl(@NonNull String url) {
        // Matches "x.apk" and "x.apk?v=2" but not "x.apk#top" or "x.APK".
        return url.endsWith(".apk") || url.contains(".apk?");
    }


    /**
     * 处理url
     *
     * @return 是否拦截
     */
    public static boolean handleUrl(String cacheKey, String url) {
        //检查是否下载链接
        if (isApkUrl(url)) {
            // Checked before the scheme tests, so an https link ending in .apk is downloaded
            // rather than loaded.
            downloadApk(cacheKey, url);
            return true;
        }
        if (url.startsWith("tel:")) {
            //电话
            String dialUrl = url.replaceFirst("tel:", "");
            // A bare "tel:" has no number, so the url is not intercepted.
            if (TextUtils.isEmpty(dialUrl)) return false;

            BaseAdBean adInfo = AdBeanCache.getAdBean(cacheKey);
            if (adInfo != null) {
                adInfo.getTorchBean().release();
                AdBeanCache.removeAdBean(adInfo);
                //跟踪
                new TrackingEvent(adInfo.getTkBean(), 91, 0, 0).setAdLinkAction(dialUrl, 2).report();
                //回调
                adInfo.getAdContent().onLinkAction(0);
                return IntentUtil.dial(dialUrl);
            } else {
                Logger2.logWarn("");
            }
            // With no cached ad, nothing is dialed and the url is not intercepted.
            return false;
        }
        if (url.startsWith("file:")) {
            //继续webView加载
            return false;
        }
        if (url.startsWith("https:") || url.startsWith("http:")) {
            return false;
        }
        //其他url
        BaseAdBean adInfo = AdBeanCache.getAdBean(cacheKey);
        if (adInfo != null) {
            new ActionLauncher().launch(adInfo.getAdContent().getKey(), url, null, 3, true);
            //跟踪
            new TrackingEvent(adInfo.getTkBean(), 91, 0, 0).setAdLinkAction(url, 1).report();
            //回调
            adInfo.getAdContent().onLinkAction(1);
        }
        // Other schemes are always intercepted, even when no ad is cached and nothing is launched.
        return true;
    }


    //下载App
    public static void downloadApk(String cacheKey, String url) {
        try {
            // An empty url returns before touching the cache, so the ad stays cached.
            if (TextUtils.isEmpty(url)) return;

            BaseAdBean adInfo = AdBeanCache.getAdBean(cacheKey);
            if (adInfo != null) {
                JSONObject info = new JSONObject();
                // The url reaches ActionLauncher wrapped as {"path": url}.
                info.put("path", url);
                adInfo.getTorchBean().release();
                AdBeanCache.removeAdBean(adInfo);

                new ActionLauncher().launch(adInfo.getAdContent().getKey(), info);

                //跟踪
                new TrackingEvent(adInfo.getTkBean(), 91, 0, 0).setAdLinkAction(url, 0).report();
                //回调
                adInfo.getAdContent().onLinkAction(0);
            } else {
                Logger2.logWarn("");
            }
        } catch (JSONException e) {
            // Only put can throw here, and it runs before release and removal, so on failure the
            // ad stays cached.
            Logger2.logError(e);
        }
    }
}

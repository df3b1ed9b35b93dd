/*
 * Builds a video player for a cached ad. Given an Activity, an ad key and an autoplay flag, it
 * looks up the ad presenter and the ad bean cached under that key, checks that a usable video URL
 * exists, and returns a new PlayerProxy. Each missing piece is logged and yields null rather than
 * an exception.
 */
package com.ak.torch.bridge;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.ak.base.log.Logger2;
import com.ak.torch.base.ad.AdPresenter;
import com.ak.torch.base.bean.BaseAdBean;
import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.core.cache.AdBeanCache;
import com.ak.torch.videoplayer.PlayerProxy;
import com.ak.torch.videoplayer.VideoCacheStore;
import com.ak.torch.videoplayer.VideoKeys;

import org.json.JSONObject;

import java.io.File;
import java.net.URI;

public class VideoBridge implements BridgeObject {

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile VideoBridge instance;

    private VideoBridge() {
    }

    public static VideoBridge getInstance() {
        if (instance == null) {
            synchronized (VideoBridge.class) {
                if (instance == null) {
                    instance = new VideoBridge();
                }
            }
        }
        return instance;
    }

    @Override
    public Object invoke(int actionCode, Object... params) {
        // params must be [Activity, String key, Boolean autoplay]; these casts run outside the try
        // block, so a wrong type or short array throws to the caller instead of returning null.
        String adKey = (String) params[1];
        boolean isAutoPlay = (boolean) params[2];
        switch (actionCode) {
            case 103004:
                try {
                    AdPresenter adPresenter = VideoCacheStore.getAdPresenter(adKey);
                    if (adPresenter == null) {
                        Logger2.logWarn("the key:" + adKey + " no ad cache");
                        return null;
                    }
                    JSONObject content = adPresenter.getContent();
                    String finalUrl = content.optString(VideoKeys.VIDEO_URL, "");
                    if (TextUtils.isEmpty(finalUrl)) {
                        Logger2.logWarn("the key:" + adKey + " no video");
                        return null;
                    }
                    // Only URLs starting with VideoKeys.FILE_SCHEME are checked on disk; other
                    // URLs pass unchecked. A malformed file URL makes URI.create or the File
                    // constructor throw, and the catch below turns that into null.
                    if (finalUrl.startsWith(VideoKeys.FILE_SCHEME) && !new File(URI.create(finalUrl)).exists()) {
                        Logger2.logWarn("the key:" + adKey + "no video file\n" + finalUrl);
                        return null;
                    }
                    BaseAdBean adBean = AdBeanCache.getBean(adKey);
                    if (adBean == null) {
                        Logger2.logWarn("the key:" + adKey + " no bean cache");
                        return null;
                    }
                    // The player config comes from the bean, not the presenter, so both caches
                    // must hold the key.
                    return new PlayerProxy((Activity) params[0], adPresenter, isAutoPlay, adBean.getAdContent().getPlayerConfig());
                } catch (Throwable throwable) {
                    Logger2.logWarn("the key:" + adKey + " exception\n" + Log.getStackTraceString(throwable));
                }
                return null;
        }
        return null;
    }
}

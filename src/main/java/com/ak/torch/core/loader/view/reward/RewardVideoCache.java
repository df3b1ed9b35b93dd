/*
 * Prepares a rewarded video's material for local caching. The constructor stores the ad and the
 * callback, builds the cache path and queues a cleanup task on the task executor. scheduleCache
 * later queues the caching task, which shares this object's fields. Errors go to the callback, the
 * log and a tracking report.
 */
package com.ak.torch.core.loader.view.reward;

import android.text.TextUtils;

import com.ak.base.task.TaskExecutor;
import com.ak.base.log.Logger2;
import com.calteno.base.utils.TimeUtils;
import com.ak.torch.base.bean.AdMaterial;
import com.ak.torch.base.config.PathConfig;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.report.TrackingEvent;

import java.io.File;

public final class RewardVideoCache {
    // MEMBERS
    Callback callback;
    CachePath cachePath;
    TorchNativeAd nativeAd;
    /**
     * Both fields are volatile because background tasks write them and other threads read them.
     */
    volatile AdMaterial cachedBean;// 成功缓存好的素材
    volatile boolean cacheReady = false;// 是否已经缓存好素材

    /**
     * The callback is optional; the tracking event is sent only when the ad has a native adapter,
     * and it uses that adapter's tracking bean.
     */
    final void reportError(int code, String msg) {
        if (callback != null) {
            callback.onError(code, msg);
        }
        Logger2.logWarn("\u6fc0\u52b1\u89c6\u9891\u9884\u52a0\u8f7d\u8fc7\u7a0b\u5931\u8d25\uff1a" + msg);
        if (nativeAd != null && nativeAd.getINativeAdapter() != null) {
            new TrackingEvent(nativeAd.getINativeAdapter().getTkBean(), 1, 0, 0).setErrorInfo(code, msg).report();
        }
    }

    public RewardVideoCache(TorchNativeAd nativeAd, Callback callback) {
        this.callback = callback;
        this.nativeAd = nativeAd;
        this.cachePath = new CachePath();
        TaskExecutor.getInstance().execute(new CleanupTask(this, "rwd_vd_clean"));
    }

    final class CachePath {
        private String cacheDir;
        private String dateStamp;

        /**
         * The directory is the reward base directory plus a yyyyMMdd folder and a separator.
         */
        final String getDirectory() {
            return getBaseDir() + getDateStamp() + File.separator;
        }

        final String getBaseDir() {
            if (TextUtils.isEmpty(cacheDir)) {
                cacheDir = PathConfig.getRewardDir();
            }
            return cacheDir;
        }

        /**
         * The date is computed once per CachePath and then reused, so work that runs past midnight
         * still uses the first day's folder.
         */
        final String getDateStamp() {
            if (TextUtils.isEmpty(dateStamp)) {
                dateStamp = TimeUtils.formatNow("yyyyMMdd");
            }
            return dateStamp;
        }
    }

    public final void scheduleCache() {
        Logger2.logWarn("激励视频素材正在保存到本地");
        TaskExecutor.getInstance().execute(new RewardVideoCacheTask(this, "rwd_vd_clean"));
    }

    public interface Callback {
        void onSuccess();

        void onError(int code, String msg);
    }
}

/*
 * Handles the outcome of caching one reward video. A completed file is checked for existence and
 * for its MD5 against the material's video_md5, then recorded as the owner's cached material
 * before the owner's success callback fires. Every failure path calls the owner's reportError with
 * a code instead.
 */
package com.ak.torch.core.loader.view.reward;

import com.ak.base.log.Logger2;
import com.ak.base.storage.FileUtil;
import com.ak.torch.base.bean.AdMaterial;
import com.ak.torch.base.download.DownloadCallback;

import java.io.File;

final class RewardCacheCallback implements DownloadCallback {
    private RewardVideoCacheTask task;
    private AdMaterial adMaterial;

    RewardCacheCallback(RewardVideoCacheTask cacheTask, AdMaterial adMaterial) {
        this.task = cacheTask;
        this.adMaterial = adMaterial;
    }

    @Override
    public final void onCompleted(String url, File file) {
        try {
            if (file == null || !file.exists()) {
                task.owner.nativeAd.getKey();
                task.owner.reportError(30030001, "广告缓存文件为空");
                return;
            }
            // A mismatching file is deleted so that the task, which reuses an existing file by
            // name, downloads it again next time.
            if (!FileUtil.checkMd5(file, adMaterial.toJson(true).optString("video_md5"))) {
                task.owner.nativeAd.getKey();
                task.owner.reportError(30030003, "激励视频MD5校验未通过");
                FileUtil.delete(file);
                return;
            }
            adMaterial.setFilePath(file.getAbsolutePath());
            // Set before onSuccess so the callback can read the cached material; an exception
            // thrown by onSuccess is caught below and reported as code 30030004.
            task.owner.cachedBean = adMaterial;
            task.owner.callback.onSuccess();
            Logger2.logWarn("激励视频广告预加载成功:" + file.getAbsolutePath());
        } catch (Exception e) {
            Logger2.logError(e);
            task.owner.nativeAd.getKey();
            task.owner.reportError(30030004, "文件 Exception:" + e.getMessage());
        }
    }

    @Override
    public final void onFailed(String url, String msg) {
        task.owner.nativeAd.getKey();
        // Uses the same code as a missing file, with the downloader's message.
        task.owner.reportError(30030001, msg);
    }
}

/*
 * Runs as a PriorityTask that reads the current ad's material and reports code 30030002 when it
 * has no video URL. Otherwise it names the cache file by a hash of the URL and hands the file to a
 * RewardCacheCallback, directly when that file already exists or after FileDownloader fetches it.
 */
package com.ak.torch.core.loader.view.reward;

import android.text.TextUtils;

import com.ak.base.crypto.HashUtil;
import com.ak.concurrent.task.PriorityTask;
import com.ak.torch.base.bean.AdMaterial;
import com.ak.torch.base.download.DownloadCallback;
import com.ak.torch.base.download.FileDownloader;

import java.io.File;

final class RewardVideoCacheTask extends PriorityTask {
    final RewardVideoCache owner;

    RewardVideoCacheTask(RewardVideoCache owner, String taskName) {
        super(taskName, 99);
        this.owner = owner;
    }

    @Override
    public final Object call() {
        AdMaterial adMaterial = owner.nativeAd.getINativeAdapter().getAdBean().getResponse().getMaterial();
        String videoUrl = adMaterial.toJson(true).optString("video");
        if (TextUtils.isEmpty(videoUrl)) {
            owner.nativeAd.getKey();
            owner.reportError(30030002, "返回非视频广告");
        } else {
            String fileName = HashUtil.hash(videoUrl);
            DownloadCallback callback = new RewardCacheCallback(this, adMaterial);
            // The path is plain string concatenation, so getDirectory() must end with a separator
            // for the file to sit inside the cache directory.
            File file = new File(owner.cachePath.getDirectory() + fileName);
            // 视频已在缓存目录中时直接回调, 否则下载
            if (file.exists()) {
                // A cached file still goes through the callback's MD5 check, run synchronously
                // inside call().
                callback.onCompleted("", file);
            } else {
                FileDownloader.getInstance().download(videoUrl, owner.cachePath.getDirectory(), fileName, "",
                        callback);
            }
        }
        return null;
    }
}

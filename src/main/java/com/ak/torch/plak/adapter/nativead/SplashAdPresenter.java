/*
 * Native ad adapter for a splash slot. On construction, it points the creative at a local copy of
 * its video when such a file already sits in the ad resource directory.
 */
package com.ak.torch.plak.adapter.nativead;

import android.text.TextUtils;

import com.ak.torch.base.bean.BaseAdBean;
import com.ak.torch.base.config.PathConfig;
import com.ak.torch.base.download.FileDownloader;
import com.ak.torch.base.strategy.AdPipeline;

import java.io.File;

public class SplashAdPresenter extends DefNativeAdAdapter {

    public SplashAdPresenter(String plSpaceId, BaseAdBean bean) {
        super(new AdPipeline.AdConfig(plSpaceId), bean);
        // 之前的请求中 WifiDownloadManager 已下载的视频，从本地文件播放
        String video = bean.getCreative().toJson(true).optString("video");
        File[] files = new File(PathConfig.getAdResDir()).listFiles();
        // The scan is skipped when the creative has no video or the directory cannot be listed. If
        // several files match, the last one listed wins.
        if (!TextUtils.isEmpty(video) && files != null) {
            for (File file : files) {
                if (FileDownloader.isMatchingFile(file.getName(), video)) {
                    bean.getCreative().setFilePath(file.getAbsolutePath());
                }
            }
        }
    }
}

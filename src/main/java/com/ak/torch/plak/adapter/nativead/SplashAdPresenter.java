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
        // the video WifiDownloadManager fetched for an earlier request plays from its file
        String video = bean.getCreative().toJson(true).optString("video");
        File[] files = new File(PathConfig.getAdResDir()).listFiles();
        if (!TextUtils.isEmpty(video) && files != null) {
            for (File file : files) {
                if (FileDownloader.isMatchingFile(file.getName(), video)) {
                    bean.getCreative().setFilePath(file.getAbsolutePath());
                }
            }
        }
    }
}

/*
 * Click report task that reuses ResourceDownloader as it is, fetching the given URLs for the ad;
 * it adds no behaviour of its own.
 */
package com.ak.torch.track.report;

import com.ak.torch.base.bean.BaseAdBean;
import com.ak.torch.click.handler.ResourceDownloader;

import java.util.List;

/**
 * GDT 点击上报：请求点击链接，回调 {"ret":0,"data":{"dstlink","clickid"}}
 */
public class ClickTrackTask extends ResourceDownloader {
    public ClickTrackTask(BaseAdBean ad, List<String> urls) {
        super(ad, urls);
    }
}

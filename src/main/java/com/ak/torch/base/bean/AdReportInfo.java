/*
 * Base type for an ad's report links: subclasses must supply getLinks, and the per-event track URL
 * list defaults to a new empty list.
 */
package com.ak.torch.base.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告的上报信息：点击/落地链接与各事件的监测链接
 */
public abstract class AdReportInfo {
    public abstract List<String> getLinks();

    public List<String> getTrackUrls(int eventType) {
        return new ArrayList<>();
    }
}

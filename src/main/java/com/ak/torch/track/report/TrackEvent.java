/*
 * Builds and sends tracking URLs for one ad event. The constructor fixes the event type and the
 * report info. withClick or withVideo then add macro values and the ad. buildUrls takes the URLs
 * for the type, fills the collected macros, and then lets the ad content fill its own. send fires
 * a GET for each built URL.
 */
package com.ak.torch.track.report;

import android.graphics.Point;
import android.view.View;

import com.ak.torch.base.bean.AdReportInfo;
import com.ak.torch.base.bean.BaseAdBean;
import com.ak.torch.click.handler.ClickUrlBuilder;
import com.ak.torch.common.track.EventReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * GDT API 广告上报：10 曝光, 21 点击 (点击链接), 85 视频
 */
public class TrackEvent {
    private final int type;
    private final AdReportInfo info;
    private final Map<String, Object> macros = new HashMap<>();
    /**
     * Set by either with-method; while it is null, the ad-content macro pass is skipped.
     */
    private BaseAdBean ad;

    public TrackEvent(int type, AdReportInfo info) {
        this.type = type;
        this.info = info;
    }

    public TrackEvent withClick(BaseAdBean ad, View view, Point down, Point up) {
        this.ad = ad;
        macros.putAll(ClickUrlBuilder.clickMacros(view, down, up));
        return this;
    }

    public TrackEvent withVideo(BaseAdBean ad, int positionSec, int progressSec, int playState, int what) {
        this.ad = ad;
        macros.put("__VIDEO_POSITION__", positionSec);
        macros.put("__VIDEO_PROGRESS__", progressSec);
        macros.put("__PLAY_STATE__", playState);
        macros.put("__ACTION_ID__", what);
        return this;
    }

    public List<String> buildUrls() {
        List<String> urls = new ArrayList<>();
        if (info != null) {
            // Type 21 takes the info's links instead of its track URLs; for example, type 10 uses
            // getTrackUrls(10). A null info leaves the list empty.
            urls.addAll(type == 21 ? info.getLinks() : info.getTrackUrls(type));
        }
        // Event macros are replaced first, so the ad-content pass works on URLs that already hold
        // the event values.
        EventReporter.replaceMacros(urls, macros);
        // The ad != null test sits in the loop condition, so without an ad no URL is rewritten.
        for (int i = 0; ad != null && i < urls.size(); i++) {
            urls.set(i, ad.getAdContent().replaceMacros(urls.get(i)));
        }
        return urls;
    }

    public void send() {
        for (String url : buildUrls()) {
            EventReporter.get(url);
        }
    }
}

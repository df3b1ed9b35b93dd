/*
 * Report info that reads tracking URLs from one ad JSON. Links come from the rl field, and
 * getTrackUrls picks a field by event type.
 */
package com.ak.torch.plgdtapi.ad;

import android.text.TextUtils;

import com.ak.torch.base.bean.AdReportInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

final class GdtReportInfo extends AdReportInfo {
    private final JSONObject adInfo;

    GdtReportInfo(JSONObject adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public List<String> getLinks() {
        return Collections.singletonList(adInfo.optString("rl"));
    }

    @Override
    public List<String> getTrackUrls(int eventType) {
        String url;
        // Types 10 and 51 share apurl, and type 21 uses rl. Any other type fills __ACTION_ID__ in
        // conversion_link, so type 7 puts 7 in that spot. An empty URL yields an empty list.
        switch (eventType) {
            case 10:
            case 51:
                url = adInfo.optString("apurl");
                break;
            case 21:
                url = adInfo.optString("rl");
                break;
            default:
                url = adInfo.optString("conversion_link").replace("__ACTION_ID__", String.valueOf(eventType));
                break;
        }
        List<String> urls = new ArrayList<>();
        if (!TextUtils.isEmpty(url)) {
            urls.add(url);
        }
        return urls;
    }
}

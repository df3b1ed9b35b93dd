/*
 * Builds click-report URLs by filling placeholder macros with click size, touch points and time,
 * then with ad-specific values. Callers set the URL list, add click info and then call build,
 * which returns a substituted copy and leaves the stored list as it was.
 */
package com.ak.torch.click.handler;

import android.graphics.Point;
import android.view.View;

import com.ak.torch.base.bean.BaseAdBean;
import com.ak.torch.common.track.EventReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 替换点击链接中的点击坐标、尺寸与时间宏
 */
public class ClickUrlBuilder {
    private final List<String> urls = new ArrayList<>();
    private final Map<String, Object> macros = new HashMap<>();
    private BaseAdBean ad;

    /**
     * Replaces the current list rather than appending to it; null leaves the list empty.
     */
    public ClickUrlBuilder setUrls(List<String> urls) {
        this.urls.clear();
        if (urls != null) {
            this.urls.addAll(urls);
        }
        return this;
    }

    /**
     * Macros accumulate across calls through putAll, and a later value for the same key wins; the
     * ad passed last is the one build uses.
     */
    public ClickUrlBuilder withClickInfo(BaseAdBean ad, View view, Point down, Point up) {
        this.ad = ad;
        macros.putAll(clickMacros(view, down, up));
        return this;
    }

    public List<String> build() {
        List<String> result = new ArrayList<>(urls);
        EventReporter.replaceMacros(result, macros);
        // The generic macros are filled first, then the ad's own replacement runs on each URL;
        // with no ad set, the second pass is skipped.
        for (int i = 0; ad != null && i < result.size(); i++) {
            result.set(i, ad.getAdContent().replaceMacros(result.get(i)));
        }
        return result;
    }

    /**
     * A macro is added only when its input is present, so a null view or point leaves those
     * placeholders in the URL. The time is taken here, not at build. Example: a down point of (10,
     * 20) maps __DOWN_X__ to 10 and __DOWN_Y__ to 20.
     */
    public static Map<String, Object> clickMacros(View view, Point down, Point up) {
        Map<String, Object> macros = new HashMap<>();
        if (view != null) {
            macros.put("__WIDTH__", view.getWidth());
            macros.put("__HEIGHT__", view.getHeight());
        }
        if (down != null) {
            macros.put("__DOWN_X__", down.x);
            macros.put("__DOWN_Y__", down.y);
        }
        if (up != null) {
            macros.put("__UP_X__", up.x);
            macros.put("__UP_Y__", up.y);
        }
        macros.put("__CLICK_TIME__", System.currentTimeMillis());
        return macros;
    }
}

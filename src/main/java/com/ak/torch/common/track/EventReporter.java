/*
 * Sends one tracking event to a set of monitoring URLs. A constructor picks the URLs for an event
 * type and seeds the macros, optional setters add error and click-type macros, and send fills the
 * placeholders and issues a fire-and-forget GET for each URL. Requests go through the shared
 * RequestQueue, and failures are only logged.
 */
package com.ak.torch.common.track;

import com.ak.base.log.Logger2;
import com.ak.base.net.HttpCallback;
import com.ak.base.net.HttpRequest;
import com.ak.base.net.HttpTask;
import com.ak.base.net.RequestQueue;
import com.ak.torch.base.bean.AdContent;
import com.ak.torch.base.bean.AdExtraInfo;
import com.ak.torch.base.bean.AdReportInfo;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 向广告的第三方监测链接上报一个事件
 */
public class EventReporter {
    /**
     * Shared callback that ignores success and cancellation and logs failures and exceptions as
     * warnings.
     */
    private static final HttpCallback LOG_CALLBACK = new HttpCallback() {
        @Override
        public void onSuccess(int httpCode, byte[] body) {
        }

        @Override
        public void onFailure(HttpTask task, int httpCode) {
            Logger2.logWarn("EventReporter failed " + httpCode);
        }

        @Override
        public void onException(HttpTask task, Throwable t, String msg) {
            Logger2.logWarn("EventReporter exception " + msg);
        }

        @Override
        public void onCancel(HttpTask task) {
        }
    };

    private final List<String> urls;
    private final Map<String, Object> macros = new HashMap<>();
    private AdContent ad;

    /**
     * Copies the track URLs for the type from info. This form sets no ad and no __VALUE__ macro,
     * so those placeholders stay as they are.
     */
    public EventReporter(int type, AdReportInfo info) {
        urls = info != null ? new ArrayList<>(info.getTrackUrls(type)) : new ArrayList<String>();
    }

    public EventReporter(int type, AdExtraInfo extra, AdContent ad) {
        this(type, extra, ad, 0);
    }

    /**
     * The list returned by getUrls is used as given, so the in-place replacement in send writes
     * into that list. The three-argument constructor passes 0 for __VALUE__.
     */
    public EventReporter(int type, AdExtraInfo extra, AdContent ad, int value) {
        urls = extra != null ? extra.getUrls(type) : new ArrayList<String>();
        this.ad = ad;
        macros.put("__VALUE__", value);
    }

    public EventReporter setError(int code, String msg) {
        macros.put("__ERR_CODE__", code);
        macros.put("__ERR_MSG__", msg);
        return this;
    }

    public EventReporter setClickType(int type) {
        macros.put("__CLICK_TYPE__", type);
        return this;
    }

    public void report() {
        send();
    }

    /**
     * Rewrites urls in place before sending, so a second send reuses the already-filled URLs. When
     * an ad is set, its own macro pass runs on each URL after the generic one.
     */
    public void send() {
        replaceMacros(urls, macros);
        for (String url : urls) {
            get(ad != null ? ad.replaceMacros(url) : url);
        }
    }

    /**
     * 在 urls 中原地替换宏
     */
    public static void replaceMacros(List<String> urls, Map<String, Object> macros) {
        // Each value is URL-encoded as UTF-8 before substitution; for example, an __ERR_MSG__ of
        // "no app" becomes "no+app". Null entries stay null, and an encoding error leaves that
        // macro unreplaced.
        for (int i = 0; i < urls.size(); i++) {
            String url = urls.get(i);
            for (Map.Entry<String, Object> macro : macros.entrySet()) {
                if (url != null && url.contains(macro.getKey())) {
                    try {
                        url = url.replace(macro.getKey(), URLEncoder.encode(String.valueOf(macro.getValue()), "UTF-8"));
                    } catch (Exception e) {
                        Logger2.logError(e);
                    }
                }
            }
            urls.set(i, url);
        }
    }

    /**
     * 异步 GET，不关心响应
     */
    public static void get(String url) {
        // Null or empty URLs are skipped, including entries that replaceMacros left null.
        if (url == null || url.isEmpty()) {
            return;
        }
        HttpRequest request = new HttpRequest(url, "");
        request.setMethod(1);
        request.setCallback(LOG_CALLBACK);
        RequestQueue.getInstance().add(request);
    }
}

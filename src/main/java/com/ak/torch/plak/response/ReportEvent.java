/*
 * Sends tracking requests for one ad event. The URLs come from the ad material for that event, or
 * from a single URL given to setUrl. The setters fill macro values before send, which expands the
 * content's macros and this class's placeholders in each URL and queues one request per URL.
 * Responses are ignored.
 */
package com.ak.torch.plak.response;

import android.net.Uri;

import com.ak.base.net.HttpCallback;
import com.ak.base.net.HttpRequest;
import com.ak.base.net.HttpTask;
import com.ak.base.net.RequestQueue;
import com.ak.torch.base.bean.AdContent;
import com.ak.torch.base.bean.AdMaterial;

import java.util.Collections;
import java.util.List;

public final class ReportEvent implements HttpCallback {
    private final int event;
    private final AdMaterial info;
    private final AdContent content;
    private final int actionType;
    private int flag;
    /**
     * Coordinates default to -1, so without setPoint the __X__ and __Y__ placeholders become -1.
     */
    private int x = -1;
    private int y = -1;
    private int closeStyle;
    private String closeMsg = "";
    private String url;

    public ReportEvent(int event, AdMaterial info, AdContent content) {
        this(event, info, content, 0);
    }

    public ReportEvent(int event, AdMaterial info, AdContent content, int actionType) {
        this.event = event;
        this.info = info;
        this.content = content;
        this.actionType = actionType;
    }

    public ReportEvent setFlag(int flag) {
        this.flag = flag;
        return this;
    }

    public ReportEvent setPoint(int x, int y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public ReportEvent setCloseReason(int style, String msg) {
        this.closeStyle = style;
        this.closeMsg = msg == null ? "" : msg;
        return this;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void send() {
        // A URL given to setUrl replaces all of the material's URLs for the event rather than
        // adding to them.
        List<String> urls = url != null ? Collections.singletonList(url) : info.getUrls(event);
        for (String u : urls) {
            // Content macros are expanded first, then the fixed placeholders. Only the close
            // message is URI-encoded, so "too many" becomes too%20many.
            HttpRequest request = new HttpRequest(content.replaceMacros(u)
                    .replace("__FLAG__", String.valueOf(flag))
                    .replace("__X__", String.valueOf(x))
                    .replace("__Y__", String.valueOf(y))
                    .replace("__CLICK_TYPE__", String.valueOf(actionType))
                    .replace("__CLOSE_STYLE__", String.valueOf(closeStyle))
                    .replace("__CLOSE_MSG__", Uri.encode(closeMsg)), null);
            request.setMethod(1);
            request.setCallback(this);
            RequestQueue.getInstance().add(request);
        }
    }

    @Override
    public void onSuccess(int httpCode, byte[] body) {
    }

    @Override
    public void onFailure(HttpTask task, int httpCode) {
    }

    @Override
    public void onException(HttpTask task, Throwable t, String msg) {
    }

    @Override
    public void onCancel(HttpTask task) {
    }
}

/*
 * Resolves an ad click to its final destination. start sends a plain report to every URL after the
 * first, then queues a method 1 request for the first URL on the shared RequestQueue. The
 * anonymous HttpTask records the connection's URL after any redirects, before the body is read.
 * onSuccess uses data.dstlink and clickid from a JSON body whose ret is 0, and otherwise falls
 * back to the recorded URL. Every outcome reaches the Callback on the main thread. An empty list,
 * HTTP errors, exceptions and cancels all become a bare onFailure.
 */
package com.ak.torch.click.handler;

import com.ak.base.app.AppContext;
import com.ak.base.net.HttpCallback;
import com.ak.base.net.HttpRequest;
import com.ak.base.net.HttpTask;
import com.ak.base.net.RequestQueue;
import com.ak.torch.base.bean.BaseAdBean;
import com.ak.torch.common.track.EventReporter;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;

import org.json.JSONObject;

/**
 * 请求点击链接，取得最终目标地址（跳转后的地址或响应中的 dstlink）
 */
public class ResourceDownloader implements HttpCallback {
    private final List<String> urls;
    private Callback callback;
    /**
     * Written on the request thread and read in onSuccess. It starts as the first click URL, so a
     * body that is not usable JSON still yields a destination.
     */
    private volatile String finalUrl;

    public ResourceDownloader(BaseAdBean ad, List<String> urls) {
        this.urls = urls;
    }

    public ResourceDownloader setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public void start() {
        if (urls == null || urls.isEmpty()) {
            // A null or empty list is reported as a failure through the same main-thread path, and
            // no request is made.
            onException(null, null, "no click url");
            return;
        }
        for (int i = 1; i < urls.size(); i++) {
            EventReporter.get(urls.get(i));
        }
        finalUrl = urls.get(0);
        HttpRequest request = new HttpRequest(finalUrl, "");
        request.setMethod(1);
        request.setCallback(this);
        RequestQueue.getInstance().add(new HttpTask(request) {
            @Override
            protected byte[] handleResponse(HttpURLConnection connection, int code) throws IOException {
                // getURL reflects the address after redirects. It is captured before
                // super.handleResponse because super calls onSuccess, which reads finalUrl.
                finalUrl = connection.getURL().toString();
                return super.handleResponse(connection, code);
            }
        });
    }

    public void execute() {
        start();
    }

    @Override
    public void onSuccess(int httpCode, byte[] body) {
        String path = finalUrl;
        String clickId = "";
        try {
            // Example: {"ret":0,"data":{"dstlink":"X","clickid":"c"}} gives path X and id c. A
            // missing ret reads as -1, which keeps finalUrl and an empty click id, and so does any
            // parse error. If dstlink is absent, finalUrl is kept.
            JSONObject json = new JSONObject(new String(body, "UTF-8"));
            JSONObject data = json.optJSONObject("data");
            if (json.optInt("ret", -1) == 0 && data != null) {
                path = data.optString("dstlink", path);
                clickId = data.optString("clickid");
            }
        } catch (Exception ignored) {
        }
        final String dst = path;
        final String id = clickId;
        AppContext.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The callback is read when the runnable runs, so a callback replaced in the
                // meantime is the one notified.
                if (callback != null) {
                    callback.onSuccess(dst, id);
                }
            }
        });
    }

    @Override
    public void onFailure(HttpTask task, int httpCode) {
        onException(task, null, "http " + httpCode);
    }

    @Override
    public void onException(HttpTask task, Throwable t, String msg) {
        AppContext.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    @Override
    public void onCancel(HttpTask task) {
        onException(task, null, "cancelled");
    }

    public interface Callback {
        void onSuccess(String path, String clickId);

        void onFailure();
    }
}

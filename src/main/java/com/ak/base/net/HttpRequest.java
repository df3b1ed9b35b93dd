/*
 * Holds one HTTP call's settings: target URL, body bytes, method code, timeouts in milliseconds,
 * callback, tag and headers kept in insertion order. Everything except the URL and the header map
 * can be replaced after construction.
 */
package com.ak.base.net;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpRequest {

    private final String url;
    private byte[] body;
    /**
     * Defaults to 0; this class only stores the code.
     */
    private int method = 0;
    private int connectTimeout = 10000;
    private int readTimeout = 10000;
    private HttpCallback callback;
    private String tag;
    private final Map<String, String> headers = new LinkedHashMap<>();

    public HttpRequest(String url, String body) {
        this.url = url;
        // A null body becomes an empty array, so getBody is non-null unless setBody later stores
        // null.
        this.body = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
    }

    public HttpRequest(PostData data) {
        // A null body in PostData also becomes an empty array.
        this(data.getUrl(), data.getBody());
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public int getMethod() {
        return method;
    }

    public void setConnectTimeout(int ms) {
        connectTimeout = ms;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setReadTimeout(int ms) {
        readTimeout = ms;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setCallback(HttpCallback callback) {
        this.callback = callback;
    }

    public HttpCallback getCallback() {
        return callback;
    }

    public void setClientId(String id) {
        // Repeated calls overwrite the single X-Client-Id header.
        headers.put("X-Client-Id", id);
    }

    /**
     * Only this setter returns the request, which allows chained calls.
     */
    public HttpRequest setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The live map is returned, so callers can add headers to this request through it.
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }
}

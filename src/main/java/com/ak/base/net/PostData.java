/*
 * An immutable pair of URL and body string, which HttpRequest(PostData) turns into a request.
 */
package com.ak.base.net;

public final class PostData {

    private final String url;
    private final String body;

    public PostData(String url, String body) {
        this.url = url;
        this.body = body;
    }

    public String getUrl() {
        return url;
    }

    public String getBody() {
        return body;
    }
}

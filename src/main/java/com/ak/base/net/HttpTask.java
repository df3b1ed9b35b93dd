/*
 * Runs one HTTP request on whatever thread calls run() and reports the result through a callback.
 * run() checks the cancel flag, builds the connection with openConnection and then
 * configureConnection, writes the body for method 0, and reads the status code. Status 200 or 206
 * goes to handleResponse, any other code goes to onFailure, and any Throwable goes to onException.
 * Subclasses can override openConnection, configureConnection, handleResponse or openStream to
 * change a single step. A connection that was opened is disconnected in finally on every path.
 */
package com.ak.base.net;

import android.net.Uri;
import android.text.TextUtils;

import com.ak.base.storage.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpTask implements Runnable {

    public static final class ErrorCodes {
        public static final int BASE = 13061000;
    }

    protected HttpRequest request;
    protected HttpCallback callback;
    /**
     * Volatile so that a cancel() from another thread is seen by run(). The flag is read only
     * once, before the connection is opened.
     */
    private volatile boolean cancelled = false;

    public HttpTask(HttpRequest request) {
        this.request = request;
        // Taken from the request when the task is built. setCallback can replace it later.
        this.callback = request.getCallback();
    }

    public void setCallback(HttpCallback callback) {
        this.callback = callback;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        if (cancelled) {
            callback.onCancel(this);
            return;
        }
        HttpURLConnection connection = null;
        try {
            connection = configureConnection(openConnection());
            byte[] body = request.getBody();
            // Method 0 with a non-empty body sends the body as request output. configureConnection
            // has already set POST and doOutput, and getOutputStream needs doOutput set before it
            // is called.
            if (request.getMethod() == 0 && body.length > 0) {
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = connection.getResponseCode();
            // Only 200 and 206 count as success. Any other code, such as 404, is passed to
            // onFailure as a number.
            if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL) {
                handleResponse(connection, code);
            } else {
                callback.onFailure(this, code);
            }
        } catch (Throwable t) {
            callback.onException(this, t, t.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    // "torch.server.url" 设置在此处（唯一一处）把请求改发到另一服务器
    protected HttpURLConnection openConnection() throws IOException {
        String url = request.getUrl();
        if (request.getMethod() == 1 && request.getBody().length > 0) {
            url += (url.contains("?") ? "&" : "?") + Uri.encode(new String(request.getBody(), StandardCharsets.UTF_8), "=&");
        }
        String server = System.getProperty("torch.server.url");
        if (!TextUtils.isEmpty(server)) {
            URL original = new URL(url);
            url = server + (original.getPath().isEmpty() ? "/" : original.getPath())
                    + (original.getQuery() == null ? "" : "?" + original.getQuery());
        }
        return (HttpURLConnection) new URL(url).openConnection();
    }

    /**
     * Applies the request's timeouts and copies every header. The method is changed only for
     * method 0 with a body, so all other requests use HttpURLConnection's default GET.
     */
    protected HttpURLConnection configureConnection(HttpURLConnection connection) throws IOException {
        connection.setConnectTimeout(request.getConnectTimeout());
        connection.setReadTimeout(request.getReadTimeout());
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        if (request.getMethod() == 0 && request.getBody().length > 0) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
        }
        return connection;
    }

    /**
     * Reads the whole response into memory and then hands the code and bytes to onSuccess. It
     * returns the same bytes so an overriding subclass can use them.
     */
    protected byte[] handleResponse(HttpURLConnection connection, int code) throws IOException {
        InputStream in = openStream(connection);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StreamUtils.copy(in, out);
        in.close();
        byte[] data = out.toByteArray();
        callback.onSuccess(code, data);
        return data;
    }

    /**
     * Hook that lets a subclass wrap or replace the response stream.
     */
    protected InputStream openStream(HttpURLConnection connection) throws IOException {
        return connection.getInputStream();
    }
}

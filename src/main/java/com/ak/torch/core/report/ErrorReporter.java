/*
 * Builds and sends one internal error report. The constructor fixes the code and message, and the
 * chained setters add an optional throwable and app details. send packs these with channel data
 * into a RequestJson. It then uploads the JSON encrypted through LogUploader under the torch_error
 * tag, and UploadCallback queues the body for a later retry if the upload fails.
 */
package com.ak.torch.core.report;

import android.util.Log;

import com.ak.base.log.Logger2;

/**
 * SDK内部错误上报
 */
public final class ErrorReporter {
    private static final String URL = "https://sdk.tracking.example/error";
    private final int code;
    private final String message;
    private Throwable throwable;
    private String appId;
    private String appName;

    public ErrorReporter(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public final ErrorReporter withThrowable(Throwable throwable) {
        this.throwable = throwable;
        return this;
    }

    public final ErrorReporter setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public final ErrorReporter setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public final void report() {
        send();
    }

    public final void send() {
        try {
            RequestJson json = new RequestJson();
            json.fillWithChannel();
            json.put("errcode", code);
            json.put("errmsg", message);
            // A missing throwable becomes an empty stack string rather than leaving the field out.
            json.put("stack", throwable == null ? "" : Log.getStackTraceString(throwable));
            json.put("appid", appId);
            json.put("appname", appName);
            LogUploader.upload(URL, json.toString(), true, false, false, "torch_error", new UploadCallback());
        } catch (Throwable e) {
            // Errors while building or queuing are only logged, so report and send never throw to
            // their caller.
            Logger2.logDevError(e);
        }
    }
}

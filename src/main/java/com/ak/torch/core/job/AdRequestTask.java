/*
 * Runs one ad server request. execute builds the request from the adapter and calls run on an
 * HttpTask that has this object as its callback. Each HTTP outcome is then mapped onto the
 * RequestCallback. On success the body is parsed by the adapter, the parsed JSON is passed to
 * onAdSourceConvert first, and then success or failure is reported from the parsed CacheResult.
 */
package com.ak.torch.core.job;

import com.ak.base.log.Logger2;
import com.ak.base.net.HttpCallback;
import com.ak.base.net.HttpRequest;
import com.ak.base.net.HttpTask;
import com.ak.torch.base.bean.BaseAdBean;
import com.ak.torch.base.bean.CacheResult;
import com.ak.torch.base.callback.RequestCallback;
import com.ak.torch.base.result.ParseResult;
import com.ak.torch.core.adapter.BaseAdAdapter;

import java.util.List;

/**
 * 在当前线程执行一次广告服务器请求
 */
public final class AdRequestTask implements HttpCallback {
    private final BaseAdAdapter adapter;
    private final RequestCallback callback;

    public AdRequestTask(BaseAdAdapter adapter, RequestCallback callback) {
        this.adapter = adapter;
        this.callback = callback;
    }

    public final void execute() {
        HttpRequest request = adapter.createRequest();
        // If the adapter cannot build a request, the failure is reported as 11000002 and no HTTP
        // task is created.
        if (request == null) {
            callback.onRequestFailed(11000002, "request encrypt failed");
            return;
        }
        HttpTask task = new HttpTask(request);
        task.setCallback(this);
        // run is called directly rather than submitted anywhere, so the work happens inside this
        // call.
        task.run();
    }

    @Override
    public final void onSuccess(int httpCode, byte[] body) {
        ParseResult result = adapter.parseResponse(body);
        // The source JSON is passed on before the outcome, even when parsing failed.
        callback.onAdSourceConvert(result.json);
        CacheResult cacheResult = result.result;
        // Three outcomes: SUCCESS passes the data list on, any other result passes on its own code
        // and message, and a missing result becomes 11000007 "no result".
        if (cacheResult != null && cacheResult.status == CacheResult.ResultStatus.SUCCESS) {
            callback.onRequestSucceeded((List<BaseAdBean>) cacheResult.data);
        } else if (cacheResult != null) {
            callback.onRequestFailed(cacheResult.code, cacheResult.message);
        } else {
            callback.onRequestFailed(11000007, "no result");
        }
    }

    @Override
    public final void onFailure(HttpTask task, int httpCode) {
        Logger2.logWarn("AdRequestTask http " + httpCode);
        // HTTP errors, exceptions and cancellation all use 11000003 and differ only in the
        // message, for example "http 404".
        callback.onRequestFailed(11000003, "http " + httpCode);
    }

    @Override
    public final void onException(HttpTask task, Throwable t, String msg) {
        callback.onRequestFailed(11000003, msg);
    }

    @Override
    public final void onCancel(HttpTask task) {
        callback.onRequestFailed(11000003, "cancelled");
    }
}

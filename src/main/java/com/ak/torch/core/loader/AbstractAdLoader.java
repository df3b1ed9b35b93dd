/*
 * Adapts BaseAdAdapter for loaders that expose the request URL, body and ad source through public
 * abstract methods. request submits a task to TaskExecutor, and that task runs an AdRequestTask
 * with this loader as the adapter and relays each result to the AdDataCallback. The relay reads
 * the callback field when each result arrives, so setCallback must be called first.
 */
package com.ak.torch.core.loader;

import com.ak.base.task.TaskExecutor;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.bean.BaseAdBean;
import com.ak.torch.base.bean.CacheResult;
import com.ak.torch.base.callback.AdDataCallback;
import com.ak.torch.base.callback.RequestCallback;
import com.ak.torch.core.adapter.BaseAdAdapter;
import com.ak.torch.core.job.AdRequestTask;

import java.util.List;

import org.json.JSONObject;

/**
 * 服务端 API 广告加载器：以 {@link BaseAdAdapter} 发起请求，结果交给 {@link AdDataCallback}
 */
public abstract class AbstractAdLoader extends BaseAdAdapter {
    protected String slotId;
    private AdDataCallback callback;

    public AbstractAdLoader(AdRequest request, String slotId) {
        // slotId is passed to the base class as the request id and is also kept here as slotId.
        super(request, slotId);
        this.slotId = slotId;
    }

    public abstract String getRequestUrl();

    public abstract byte[] getRequestBody();

    public abstract int getAdSource();

    /**
     * These final bridges map the base class hooks onto the public abstract methods, so subclasses
     * implement only those.
     */
    @Override
    protected final String buildUrl() {
        return getRequestUrl();
    }

    @Override
    protected final byte[] buildPostBody() {
        return getRequestBody();
    }

    @Override
    protected final int getAdapterType() {
        return getAdSource();
    }

    /**
     * The failure and success helpers simply forward to the protected helpers of the base class.
     */
    protected final CacheResult<List<BaseAdBean>> failure(int code) {
        return errorResult(code);
    }

    protected final CacheResult<List<BaseAdBean>> failureWithMessage(int code, String msg) {
        return errorResult(code, msg);
    }

    protected final CacheResult<List<BaseAdBean>> noAdFailure(int code) {
        return noAdResult(code);
    }

    protected final CacheResult<List<BaseAdBean>> success(CacheResult<List<BaseAdBean>> result, int code, String msg, List<BaseAdBean> data) {
        return successResult(result, code, msg, data);
    }

    public final void setCallback(AdDataCallback callback) {
        this.callback = callback;
    }

    public final void request() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                new AdRequestTask(AbstractAdLoader.this, new RequestCallback() {
                    @Override
                    public void onRequestSucceeded(List<BaseAdBean> ads) {
                        // callback here is the outer field, read at this moment; replacing it
                        // while a request is running changes which callback receives the result.
                        callback.onSuccess(ads);
                    }

                    @Override
                    public void onAdSourceConvert(JSONObject json) {
                        callback.onResponse(json);
                    }

                    @Override
                    public void onRequestFailed(int code, String msg) {
                        callback.onError(code, msg);
                    }
                }).execute();
            }
        });
    }

    /**
     * retry just submits a new request; an earlier one that is still running is not cancelled, so
     * both may report to the callback.
     */
    public final void retry() {
        request();
    }
}

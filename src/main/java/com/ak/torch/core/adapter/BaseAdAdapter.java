/*
 * Template for one ad server call. Subclasses supply the URL, the body and the parsing;
 * createRequest builds an HttpRequest from the first two, and parseResponse turns the reply bytes
 * into a ParseResult. The protected helpers build CacheResult objects with FAILURE or SUCCESS
 * status for subclasses to return, and reportError sends an error report.
 */
package com.ak.torch.core.adapter;

import com.ak.base.net.HttpRequest;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.bean.BaseAdBean;
import com.ak.torch.base.bean.CacheResult;
import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.base.result.ParseResult;
import com.ak.torch.core.report.ErrorReporter;

import java.util.List;

/**
 * 广告服务器请求模板：构造请求、解析响应
 */
public abstract class BaseAdAdapter {
    protected AdRequest adRequest;
    protected String requestId;

    public BaseAdAdapter(AdRequest adRequest, String requestId) {
        this.adRequest = adRequest;
        this.requestId = requestId;
    }

    protected abstract byte[] buildPostBody();

    protected abstract String buildUrl();

    protected abstract int getAdapterType();

    public abstract ParseResult parseResponse(byte[] bytes);

    public HttpRequest createRequest() {
        HttpRequest request = new HttpRequest(buildUrl(), "");
        request.setBody(buildPostBody());
        request.setMethod(0);
        // Timeouts are read from the static SdkConfig fields each time a request is built, so a
        // changed setting affects only requests created after the change.
        request.setConnectTimeout(SdkConfig.connectTimeout);
        request.setReadTimeout(SdkConfig.readTimeout);
        return request;
    }

    /**
     * Throwables map to code 11000007 with String.valueOf as the message, so a null throwable
     * gives the message "null".
     */
    protected final CacheResult<List<BaseAdBean>> errorResult(Throwable e) {
        return errorResult(11000007, String.valueOf(e));
    }

    protected final CacheResult<List<BaseAdBean>> errorResult(int code) {
        return errorResult(code, "");
    }

    protected final CacheResult<List<BaseAdBean>> errorResult(int code, String msg) {
        CacheResult<List<BaseAdBean>> result = new CacheResult<>();
        result.status = CacheResult.ResultStatus.FAILURE;
        result.code = code;
        result.message = msg;
        return result;
    }

    /**
     * A no-ad result is an ordinary failure whose message is fixed to "no ad".
     */
    protected final CacheResult<List<BaseAdBean>> noAdResult(int code) {
        return errorResult(code, "no ad");
    }

    /**
     * Fills in and returns the caller's own result object instead of creating a new one, so any
     * fields the caller set before the call are kept.
     */
    protected final CacheResult<List<BaseAdBean>> successResult(CacheResult<List<BaseAdBean>> result, int code, String msg, List<BaseAdBean> data) {
        result.status = CacheResult.ResultStatus.SUCCESS;
        result.code = code;
        result.message = msg;
        result.data = data;
        return result;
    }

    protected final void reportError(int code, String content, Throwable e) {
        new ErrorReporter(code, content).withThrowable(e).send();
    }
}

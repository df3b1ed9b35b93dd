/*
 * Callback pair for a platform request; AdListResult carries the returned value.
 */
package com.ak.torch.core.request;

/**
 * <p>描述: 平台请求结果回调
 */
public interface AdRenderListener<T> {

    void onRequestSuccess(AdListResult<T> result);

    void onRequestFailed(int code, String msg);

    /**
     * The constructor stores the same value in both data and ad.
     */
    class AdListResult<T> {
        public final T data;
        public final T ad;

        public AdListResult(T data) {
            this.data = data;
            this.ad = data;
        }
    }
}

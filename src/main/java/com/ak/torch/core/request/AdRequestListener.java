/*
 * Reports one platform's outcome: either the config, the data and its cpm, or the config, the
 * request and an error code and message.
 */
package com.ak.torch.core.request;

import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.strategy.AdPipeline.AdConfig;

/**
 * <p>描述: 单个平台请求结果
 */
public interface AdRequestListener<T> {
    void onRequestSuccess(AdConfig space, T data, int cpm);

    void onRequestFailed(AdConfig space, AdRequest adSpace, int code, String msg);
}

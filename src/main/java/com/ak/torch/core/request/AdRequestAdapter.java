/*
 * One platform request, which starts when request is called.
 */
package com.ak.torch.core.request;

/**
 * <p>描述: 平台请求适配器
 */
public interface AdRequestAdapter {
    void request();
}

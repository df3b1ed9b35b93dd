/*
 * Mutable public holder for a lookup or load result: status, typed data, a file object, code and
 * message.
 */
package com.ak.torch.base.bean;

/**
 * 查找缓存或请求广告的结果
 */
public class CacheResult<T> {
    public ResultStatus status;
    public T data;
    public Object file;
    public int code;
    public String message;

    public enum ResultStatus {
        FOUND, NOT_FOUND, SUCCESS, FAILURE
    }
}

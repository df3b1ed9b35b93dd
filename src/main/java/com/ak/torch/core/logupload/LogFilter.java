/*
 * Accepts only non-null URLs that begin with the fixed tracking prefix.
 */
package com.ak.torch.core.logupload;

/**
 * 只补传SDK自己的上报地址
 */
final class LogFilter {
    static boolean accept(String url) {
        return url != null && url.startsWith("https://sdk.tracking.example/");
    }
}

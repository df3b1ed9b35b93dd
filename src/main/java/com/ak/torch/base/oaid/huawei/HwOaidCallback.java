/*
 * Callback for an OAID lookup: success with the id and a tracking flag, or failure with a message.
 */
package com.ak.torch.base.oaid.huawei;

public interface HwOaidCallback {
    void onSuccuss(String oaid, boolean isTrackingEnabled);

    void onFail(String msg);
}

/*
 * Wraps another BridgeObject so that invoke never throws: a null target, or any Throwable from the
 * target, yields null, and the error is logged. check substitutes a default when a value is null.
 */
package com.ak.torch.common.bridge;

import com.ak.base.log.Logger2;

public class BridgeObjectProxy implements BridgeObject {
    private final BridgeObject target;

    public BridgeObjectProxy(BridgeObject target) {
        this.target = target;
    }

    @Override
    public Object invoke(int actionCode, Object... params) {
        if (target == null) {
            return null;
        }
        try {
            return target.invoke(actionCode, params);
        } catch (Throwable e) {
            Logger2.logError(e);
            return null;
        }
    }

    public static Object check(Object value, Object def) {
        return value != null ? value : def;
    }
}

/*
 * Single dispatch entry point that takes an integer action code and untyped parameters.
 */
package com.ak.torch.common.bridge;

public interface BridgeObject {
    Object invoke(int actionCode, Object... params);
}

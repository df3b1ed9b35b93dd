/*
 * Hands out a fixed 16-byte key; getKey returns the same static array each time, not a copy.
 */
package com.ak.base.crypto;

import java.nio.charset.StandardCharsets;

public final class KeyProvider {

    private static final byte[] KEY = "akTorchSdkAesKey".getBytes(StandardCharsets.US_ASCII);

    public static byte[] getKey() {
        return KEY;
    }
}

/*
 * Builds ad keys by hashing the prefix, seed and action type joined with underscores. Example:
 * platform 3, seed "abc" and action 1 hash the string "3_abc_1". A null seed becomes "null" in
 * that string. The other two overloads delegate to the String version.
 */
package com.ak.torch.core.cache;

import com.ak.base.crypto.HashUtil;

/**
 * 广告key生成
 */
public final class AdKeyGenerator {

    public static String generate(String prefix, String seed, int actionType) {
        return HashUtil.hash(prefix + "_" + seed + "_" + actionType);
    }

    public static String generateKey(String prefix, String seed, int actionType) {
        return generate(prefix, seed, actionType);
    }

    public static String generate(int platform, String seed, int actionType) {
        return generate(String.valueOf(platform), seed, actionType);
    }
}

package com.ak.torch.core.cache;

import com.ak.base.crypto.HashUtil;

/**
 * 广告key生成
 */
public final class AdKeyGenerator {

    public static String generate(String a, String b, int c) {
        return HashUtil.hash(a + "_" + b + "_" + c);
    }

    public static String generateKey(String a, String b, int c) {
        return generate(a, b, c);
    }

    public static String generate(int platform, String b, int c) {
        return generate(String.valueOf(platform), b, c);
    }
}

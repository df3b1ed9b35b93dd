/*
 * Normalizes keys into the ag-prefixed form.
 */
package com.ak.torch.base.util;

public final class KeyUtil {
    private KeyUtil() {
    }

    /**
     * 转为聚合 ("ag") 形式的 key / 广告位 id
     */
    public static String convert(String key) {
        if (key == null) {
            return "";
        }
        key = key.trim();
        // Trims first, then adds "ag" unless the result is empty or already starts with it: " 123
        // " gives "ag123", "ag5" stays "ag5", and null gives an empty string.
        return key.isEmpty() || key.startsWith("ag") ? key : "ag" + key;
    }
}

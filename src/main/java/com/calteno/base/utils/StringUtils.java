/*
 * Helpers for safe file names, whitespace removal, a byte-length limit on names and repeated URL
 * decoding.
 */
package com.calteno.base.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ak.base.log.Logger2;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtils {
    private static final Pattern whitespacePattern = Pattern.compile("\\s*|\t|\r|\n");
    private static final Pattern illegalFileNamePattern = Pattern.compile("[\\s\\\\/:*?\"<>|]");

    /**
     * Whitespace and \ / : * ? " < > | become underscores, so "a b:c.txt" becomes "a_b_c.txt";
     * null or empty input gives "".
     */
    public static String replaceIllegalFileChars(String originalName) {
        if (TextUtils.isEmpty(originalName)) {
            return "";
        }
        Matcher m = illegalFileNamePattern.matcher(originalName);
        return m.replaceAll("_");  // 将非法字符替换为下划线
    }

    public static String removeWhitespace(String str) {
        return str != null ? whitespacePattern.matcher(str).replaceAll("") : "";
    }

    /**
     * Returns the name only when its UTF-8 form is at most 32 bytes; eleven three-byte CJK
     * characters make 33 bytes and give "".
     */
    public static String getLimitedName(String originalName) {
        String name = removeWhitespace(originalName);
        if (name.isEmpty()) {
            return "";
        } else {
            int byteLen;
            try {
                byteLen = name.getBytes("UTF-8").length;
            } catch (UnsupportedEncodingException e) {
                return "";
            }

            return byteLen > 32 ? "" : name;
        }
    }

    /**
     * Decodes until a pass changes nothing: %2541 becomes %41, then A, and a further pass leaves
     * A. A malformed escape returns the last good result.
     */
    public static String urlDecodeFully(@NonNull String str) {
        String decodedStr = str;
        try {
            decodedStr = URLDecoder.decode(str, "UTF-8");
            String twiceDecodeStr = URLDecoder.decode(decodedStr, "UTF-8");
            if (decodedStr.equals(twiceDecodeStr)) {
                return decodedStr;
            } else {
                return urlDecodeFully(twiceDecodeStr);
            }
        } catch (Throwable e) {
            Logger2.logDev("urlDecode failed " + e.getMessage());
            return decodedStr;
        }
    }
}

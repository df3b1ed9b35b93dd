/*
 * Produces lowercase hexadecimal MD5 digests of UTF-8 strings or of whole files; both paths share
 * one digest factory and one hex encoder.
 */
package com.ak.base.crypto;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtil {

    public static String hash(String s) {
        // Null or empty input returns an empty string instead of the digest of no bytes.
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        MessageDigest digest = newMd5();
        return toHex(digest.digest(s.getBytes(StandardCharsets.UTF_8)));
    }

    public static String md5(String s) {
        return hash(s);
    }

    public static String md5(File f) throws IOException {
        MessageDigest digest = newMd5();
        // The file is streamed in 8 KB chunks so its size does not set memory use, and the stream
        // is closed even if a read throws.
        try (InputStream in = new FileInputStream(f)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
        }
        return toHex(digest.digest());
    }

    private static MessageDigest newMd5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // The checked exception becomes an unchecked one, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xf undoes sign extension: byte -1 shifts to -1, masks to 15 and prints
            // as f. So 0xFF becomes "ff" and 0x0A becomes "0a".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}

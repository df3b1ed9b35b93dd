/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding, using one fixed key
 * and IV for every call.
 */
package com.ak.base.storage;

import com.ak.base.log.Logger2;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Crypto {

    /**
     * Both constants are 16 ASCII bytes, the sizes that AES-128 and a CBC IV require.
     */
    private static final byte[] KEY = "akTorchLocalStor".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] IV = "akTorchLocalIv16".getBytes(StandardCharsets.US_ASCII);

    public static byte[] encrypt(byte[] data) {
        return run(Cipher.ENCRYPT_MODE, data);
    }

    public static byte[] decrypt(byte[] data) {
        return run(Cipher.DECRYPT_MODE, data);
    }

    private static byte[] run(int mode, byte[] data) {
        try {
            // A new Cipher is made per call, since a Cipher instance keeps state between calls.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
            return cipher.doFinal(data);
        } catch (Throwable e) {
            // Any failure, such as bad padding on decrypt, is logged and returns an empty array
            // instead of throwing.
            Logger2.logDevError(e);
            return new byte[0];
        }
    }
}

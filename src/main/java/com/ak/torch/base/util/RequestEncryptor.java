/*
 * Encrypts an HTTP request body in place with AES and marks it as an octet stream.
 */
package com.ak.torch.base.util;

import com.ak.base.net.HttpRequest;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class RequestEncryptor {
    private RequestEncryptor() {
    }

    /**
     * 以 AES/CBC/NoPadding (iv = key, 补零到16字节整数倍) 加密请求体，与响应的解密对应
     */
    public static HttpRequest encrypt(HttpRequest request, byte[] key) throws Exception {
        byte[] body = request.getBody();
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        // Pads with zero bytes up to the next multiple of 16, since NoPadding needs whole blocks:
        // a 20-byte body becomes 32 bytes, and an empty body stays empty. The key also serves as
        // the IV, which CBC requires to be 16 bytes, so only 16-byte keys pass init.
        request.setBody(cipher.doFinal(Arrays.copyOf(body, (body.length + 15) / 16 * 16)));
        request.getHeaders().put("Content-Type", "application/octet-stream");
        return request;
    }
}

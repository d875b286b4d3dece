// Stand-in for the common library's CipherUtils: AES-128/CBC/PKCS5Padding through javax.crypto.
package com.baidu.android.common.security;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CipherUtils {

    private CipherUtils() {
    }

    /**
     * @param iv 16 characters
     * @param key 16 characters
     */
    public static byte[] encrypt(String iv, String key, byte[] data) throws InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        return run(Cipher.ENCRYPT_MODE, iv, key, data);
    }

    public static byte[] decrypt(String iv, String key, byte[] data) throws InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        return run(Cipher.DECRYPT_MODE, iv, key, data);
    }

    private static byte[] run(int mode, String iv, String key, byte[] data) throws InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(), "AES"), new IvParameterSpec(iv.getBytes()));
        return cipher.doFinal(data);
    }
}

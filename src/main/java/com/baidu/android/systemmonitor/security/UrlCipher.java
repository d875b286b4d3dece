/*
 * Encrypts and decrypts strings so they can be carried in a URL. Both directions derive the same
 * key: the MD5 digest of a fixed seed is written as 32 uppercase hex characters, and its second
 * half is passed to CipherUtils together with a fixed 16-character parameter. encrypt applies the
 * cipher, then ByteCodec text encoding, then URL encoding. decrypt undoes these steps in reverse
 * order.
 */
package com.baidu.android.systemmonitor.security;

import com.baidu.android.common.security.ByteCodec;
import com.baidu.android.common.security.CipherUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * 用于在 Url 中加密解密特定属性
 * 
 */
public final class UrlCipher {
    /**
     * Hex digits indexed by a nibble value from 0 to 15. md5Hex uses them to write each digest
     * byte as two characters.
     */
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4',
        '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * 加解密时传入的固定参数
     */
    private static final String KEYMD5 = 
            "2013010111143000";

    /**
     * 加密用的密钥种子
     */
    private static final String KEYSEED = 
            "KEY_SEED_PLACEHOLDER";

    public static String encrypt(String src) throws UnsupportedEncodingException, 
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, 
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException  {
        String md5 = "";
        try {
            md5 = md5Hex(UrlCipher.KEYSEED);
        } catch (NoSuchAlgorithmException e) {
            ;
        }
        // encrypt, then encode the result as text
        return URLEncoder.encode(ByteCodec.encode(CipherUtils.encrypt(KEYMD5, 
                md5.substring(md5.length() / 2), src.getBytes()), "utf-8"), "utf-8");
    }

    public static String decrypt(String src) throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, 
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String md5 = "";
        try {
            md5 = md5Hex(UrlCipher.KEYSEED);
        } catch (NoSuchAlgorithmException e) {
            ;
        }
        // The key must be derived exactly as in encrypt, or the cipher will not reverse.
        String key = md5.substring(md5.length() / 2);
        byte[] src_decode = null;
        // URL decoding has to come before ByteCodec decoding, because encrypt applied them in the
        // opposite order.
        src = URLDecoder.decode(src, "utf-8");
        // decode the text back into the encrypted bytes
        try {
            src_decode  = ByteCodec.decode(src.getBytes());
        } catch (Exception e) {
            // Any decoding failure is rethrown as IllegalArgumentException, and the original
            // exception is kept as the cause.
            throw new IllegalArgumentException("Unable to decode input text", e);
        }
        byte[] encByte = CipherUtils.decrypt(KEYMD5, key, src_decode);
        return new String(encByte);
    }
    
    /**
     * Returns the MD5 of the seed's bytes in the platform default charset, as 32 hex characters,
     * high nibble first.
     */
    private static String md5Hex(String seed) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(seed.getBytes());
        byte[] digest = md.digest();
        StringBuilder sb = new StringBuilder(2*digest.length);
        for (int i = 0; i < digest.length; i++){
            // Masking with 0xf0 and shifting with >>>4 gives 0 to 15 even for negative bytes. For
            // example, byte 0xA7 (-89) becomes "A" followed by "7".
            sb.append(HEX_DIGITS[(digest[i]&0xf0)>>>4]);
            sb.append(HEX_DIGITS[digest[i]&0x0f]);
        }
        return sb.toString();
     }
}

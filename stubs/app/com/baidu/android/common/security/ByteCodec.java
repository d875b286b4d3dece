// Stand-in for the common library's ByteCodec: Base64 text coding of bytes.
package com.baidu.android.common.security;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public final class ByteCodec {

    private ByteCodec() {
    }

    public static String encode(byte[] data, String charset) throws UnsupportedEncodingException {
        return new String(Base64.encode(data, Base64.NO_WRAP), charset);
    }

    /** Throws IllegalArgumentException on bytes that are not Base64. */
    public static byte[] decode(byte[] text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}

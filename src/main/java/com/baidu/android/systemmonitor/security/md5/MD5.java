package com.baidu.android.systemmonitor.security.md5;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest of the bytes given to update().
 */
final class MD5 {
    private final MessageDigest md;

    public MD5() {
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public final void update(int b) {
        md.update((byte) b);
    }

    public final void update(byte[] bytes, int offset, int length) {
        md.update(bytes, offset, length);
    }

    /** Returns the digest of the bytes so far (16 bytes); later updates continue from them. */
    public final byte[] digest() {
        try {
            return ((MessageDigest) md.clone()).digest();
        } catch (CloneNotSupportedException e) {
            return md.digest();
        }
    }
}

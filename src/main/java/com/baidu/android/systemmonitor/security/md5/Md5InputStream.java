package com.baidu.android.systemmonitor.security.md5;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * <p>
 * A class which is used to compute the MD5 digest of a stream as it is read.
 * </p>
 * 
 * 
 */
public final class Md5InputStream extends FilterInputStream {
    private MD5 digest = new MD5();
    
    /**
     * <p>
     * The class constructor. A digest is initialised.
     * </p>
     * 
     * @param p_inputStream The <code>InputStream</code> to be wrapped.
     */
    public Md5InputStream(InputStream p_inputStream) {
        super(p_inputStream);
    }
    
    /**
     * <p>
     * Returns the MD5 digest of the data read so far from the stream as a byte
     * array of length 16.
     * </p>
     * 
     * @return The MD5 digest as a byte array (16 bytes).
     */
    public final byte[] getDigest() {
        return digest.digest();
    }
    
    /**
     * <p>
     * Read a single byte from the underlying stream. If successful, update the
     * digest with its value.
     * </p>
     * 
     * @return The byte read or -1 if the end of the stream is reached.
     * @throws IOException
     * @see java.io.FilterInputStream#read()
     */
    public final int read() throws IOException {
        int result = in.read();
        // If no error, then update the digest
        if (result != -1) {
            // Only do the read if the result can be fit in an unsigned byte.
            if ((result & 0xffffff00) == 0) digest.update(result);
        }
        return result;
    }
    
    /**
     * <p>
     * Read a block of data from the underlying stream. If this is successful,
     * update the digest with the data.
     * </p>
     * 
     * @param bytes The byte array that contains the data that is read.
     * @param offset The offset into <code>bytes</code> that the data is
     *        placed.
     * @param length The maximum amount of data to be read.
     * @return The number of bytes read.
     * @throws IOException
     * @see java.io.FilterInputStream#read(byte[], int, int)
     */
    public final int read(byte[] bytes, int offset, int length)
            throws IOException {
        int count = in.read(bytes, offset, length);
        
        if (count != -1) {
            digest.update(bytes, offset, count);
        }
        return count;
    }
    
}

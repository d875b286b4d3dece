package com.baidu.android.systemmonitor.security.md5;

/**
 * internal "state" of md5sum
 * 
 */
final class Md5Context {
    byte[] buffer;
    long count;
    int[] state;
    
    public Md5Context() {
        // this length cannot be changed without altering the algorithm!
        buffer = new byte[64];
        count = 0L;
        state = new int[4];
        
        state[0] = 0x67452301;
        state[1] = 0xefcdab89;
        state[2] = 0x98badcfe;
        state[3] = 0x10325476;
    }
    
    /**
     * copy constructor
     * 
     * @param other
     */
    public Md5Context(Md5Context other) {
        this();
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = other.buffer[i];
        }
        
        for (int i = 0; i < state.length; i++) {
            state[i] = other.state[i];
        }
        
        count = other.count;
    }
}

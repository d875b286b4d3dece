package com.baidu.android.push.codec;

/**
 * Numbers the packets of one direction of a connection: the encoder hands out the sequence number
 * written into each frame, the decoder checks that frames arrive in order. Both are reset for each
 * new socket.
 */
public final class PacketCodec {

    private int sequence = 0;

    public static PacketCodec create() {
        return new PacketCodec();
    }

    public final synchronized void reset() {
        sequence = 0;
    }

    /** Returns the sequence number of the next frame to write. */
    public final synchronized int next() {
        return sequence++;
    }

    /** Accepts the sequence number of a frame read; false when a frame was lost or repeated. */
    public final synchronized boolean check(int seq) {
        boolean inOrder = seq == sequence;
        sequence = seq + 1;
        return inOrder;
    }
}

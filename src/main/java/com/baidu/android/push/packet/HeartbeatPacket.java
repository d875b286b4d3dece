/*
 * Heartbeat frame whose whole body is the client token, sent as a length-prefixed UTF-8 string; a
 * null token travels as length -1 and reads back as null.
 */
package com.baidu.android.push.packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class HeartbeatPacket extends Packet {

    private String token;

    HeartbeatPacket() {
        super(HEARTBEAT);
    }

    public HeartbeatPacket(String token) {
        super(HEARTBEAT);
        this.token = token;
    }

    public final String getToken() {
        return token;
    }

    @Override
    protected final void writeBody(DataOutputStream out) throws IOException {
        writeString(out, token);
    }

    @Override
    protected final void readBody(DataInputStream in) throws IOException {
        token = readString(in);
    }
}

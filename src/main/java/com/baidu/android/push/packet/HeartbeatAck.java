/*
 * Carries the server's answer to a heartbeat: an int status, where only 0 counts as success,
 * followed by a text message. Both are written and read in that order through the Packet framing.
 */
package com.baidu.android.push.packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class HeartbeatAck extends Packet {

    private int status;
    private String message;

    HeartbeatAck() {
        super(HEARTBEAT_ACK);
    }

    public HeartbeatAck(int status, String message) {
        super(HEARTBEAT_ACK);
        this.status = status;
        this.message = message;
    }

    public final boolean isSuccess() {
        return status == 0;
    }

    @Override
    public final Object getBody() {
        // Status and message joined by a space; status 3 with a null message gives 3 null.
        return status + " " + message;
    }

    @Override
    protected final void writeBody(DataOutputStream out) throws IOException {
        out.writeInt(status);
        writeString(out, message);
    }

    @Override
    protected final void readBody(DataInputStream in) throws IOException {
        status = in.readInt();
        message = readString(in);
    }
}

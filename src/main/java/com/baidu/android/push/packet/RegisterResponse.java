/*
 * Reply to a registration: an int status, a token string and a long message id, read in the same
 * order they are written.
 */
package com.baidu.android.push.packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class RegisterResponse extends Packet {

    private int status;
    private String token;
    private long messageId;

    RegisterResponse() {
        super(REGISTER_RESPONSE);
    }

    /**
     * @param status 0 on success
     * @param messageId the newest message id, so that older messages are not delivered again
     */
    public RegisterResponse(int status, String token, long messageId) {
        super(REGISTER_RESPONSE);
        this.status = status;
        this.token = token;
        this.messageId = messageId;
    }

    public final boolean isSuccess() {
        // Success needs both a status of 0 and a token. A token sent as length -1 reads back as
        // null, so that reply fails even with status 0.
        return status == 0 && token != null;
    }

    public final String getToken() {
        return token;
    }

    public final long getMessageId() {
        return messageId;
    }

    @Override
    protected final void writeBody(DataOutputStream out) throws IOException {
        // Fields go out as status, token, message id; readBody must keep this order.
        out.writeInt(status);
        writeString(out, token);
        out.writeLong(messageId);
    }

    @Override
    protected final void readBody(DataInputStream in) throws IOException {
        status = in.readInt();
        token = readString(in);
        messageId = in.readLong();
    }
}

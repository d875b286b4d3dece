/*
 * Acknowledges one pushed message by its message id and channel id, sent as two big-endian longs
 * in that order.
 */
package com.baidu.android.push.packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class MessageAck extends Packet {

    private long messageId;
    private long channelId;

    MessageAck() {
        super(MESSAGE_ACK);
    }

    /**
     * Both arguments are longs, so swapping them still compiles; the message id comes first, the
     * same order PushMessagePacket uses for its ids.
     */
    public MessageAck(long messageId, long channelId) {
        super(MESSAGE_ACK);
        this.messageId = messageId;
        this.channelId = channelId;
    }

    public final long getMessageId() {
        return messageId;
    }

    public final long getChannelId() {
        return channelId;
    }

    @Override
    protected final void writeBody(DataOutputStream out) throws IOException {
        out.writeLong(messageId);
        out.writeLong(channelId);
    }

    @Override
    protected final void readBody(DataInputStream in) throws IOException {
        messageId = in.readLong();
        channelId = in.readLong();
    }
}

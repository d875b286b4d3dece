/*
 * A pushed message: message id, channel id, a map of string filters and the content text, written
 * and read in that order by writeBody and readBody. The two ids are what MessageAck sends back.
 * The filters go through Packet's map encoding, so a null map on the sending side becomes an empty
 * map on the receiving side.
 */
package com.baidu.android.push.packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;

public final class PushMessagePacket extends Packet {

    private long messageId;
    private long channelId;
    private Map<String, String> filters;
    private String content;

    PushMessagePacket() {
        super(PUSH_MESSAGE);
    }

    public PushMessagePacket(long messageId, long channelId, Map<String, String> filters, String content) {
        super(PUSH_MESSAGE);
        this.messageId = messageId;
        this.channelId = channelId;
        this.filters = filters;
        this.content = content;
    }

    public final long getMessageId() {
        return messageId;
    }

    public final long getChannelId() {
        return channelId;
    }

    public final Map<String, String> getFilters() {
        return filters;
    }

    public final String getContent() {
        return content;
    }

    @Override
    protected final void writeBody(DataOutputStream out) throws IOException {
        out.writeLong(messageId);
        out.writeLong(channelId);
        writeMap(out, filters);
        writeString(out, content);
    }

    @Override
    protected final void readBody(DataInputStream in) throws IOException {
        messageId = in.readLong();
        channelId = in.readLong();
        filters = readMap(in);
        // Content may be null, since a null string travels as length -1.
        content = readString(in);
    }
}

/*
 * Frames and unframes the push protocol's messages. A subclass supplies its body through writeBody
 * and readBody. write serializes that body into a buffer first, so its length is known, and then
 * sends type, the codec's sequence number, length and body as one frame. read does the reverse and
 * uses create to pick the subclass by type. It marks a packet invalid rather than failing when the
 * sequence number is out of order or the body cannot be parsed. The static string and map helpers
 * give every subclass one encoding for text and maps.
 */
package com.baidu.android.push.packet;

import com.baidu.android.push.codec.PacketCodec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A push packet. Frame on the wire (big-endian): short type, int sequence number (from the
 * connection's PacketCodec), int body length, body.
 */
public abstract class Packet {

    public static final short REGISTER_REQUEST = 1;
    public static final short REGISTER_RESPONSE = 2;
    public static final short HEARTBEAT = 3;
    public static final short HEARTBEAT_ACK = 4;
    public static final short PUSH_MESSAGE = 5;
    public static final short MESSAGE_ACK = 6;
    public static final short LOGIN_REQUEST = 7;
    public static final short LOGIN_RESPONSE = 8;

    /**
     * Upper bound of 1048576 bytes on a frame body, also used for string lengths and map sizes;
     * the check runs before any array is allocated.
     */
    private static final int MAX_BODY = 1024 * 1024;

    private final short type;
    /**
     * False when the frame arrived out of sequence or its body failed to parse; only read sets it.
     */
    private boolean valid = true;

    protected Packet(short type) {
        this.type = type;
    }

    public final short getType() {
        return type;
    }

    public final boolean isValid() {
        return valid;
    }

    public Object getBody() {
        return "";
    }

    protected abstract void writeBody(DataOutputStream out) throws IOException;

    protected abstract void readBody(DataInputStream in) throws IOException;

    public final void write(DataOutputStream out, PacketCodec codec) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        writeBody(new DataOutputStream(buffer));
        byte[] body = buffer.toByteArray();
        // Locking the stream keeps frames from different threads from interleaving. Taking the
        // sequence number inside the lock keeps the numbers in the order the frames reach the
        // wire.
        synchronized (out) {
            out.writeShort(type);
            out.writeInt(codec.next());
            out.writeInt(body.length);
            out.write(body);
            out.flush();
        }
    }

    /** Returns null at the end of the stream or for an unknown type. */
    public static Packet read(DataInputStream in, PacketCodec codec) throws IOException {
        short type;
        try {
            // End of stream while reading the type is treated as a normal close and gives null; an
            // EOF later in the frame still throws.
            type = in.readShort();
        } catch (EOFException e) {
            return null;
        }
        int seq = in.readInt();
        int length = in.readInt();
        if (length < 0 || length > MAX_BODY) {
            throw new IOException("bad packet length " + length);
        }
        // The body is read in full even for an unknown type, so the next frame starts at the right
        // byte.
        byte[] body = new byte[length];
        in.readFully(body);
        Packet packet = create(type);
        if (packet == null) {
            // Unknown types still advance the codec, so the frames after them are checked against
            // the right number.
            codec.check(seq);
            return null;
        }
        // If the codec expects 5 and the frame carries 7, the packet is kept but marked invalid,
        // and the codec then expects 8.
        packet.valid = codec.check(seq);
        try {
            // Parsing reads from a separate buffer holding only the body, so a malformed body
            // marks just this packet invalid and leaves the stream aligned.
            packet.readBody(new DataInputStream(new ByteArrayInputStream(body)));
        } catch (IOException e) {
            packet.valid = false;
        }
        return packet;
    }

    /**
     * Each type gets a fresh instance through its package-private constructor; readBody fills the
     * fields afterwards.
     */
    private static Packet create(short type) {
        switch (type) {
            case REGISTER_REQUEST:
                return new RegisterRequest();
            case REGISTER_RESPONSE:
                return new RegisterResponse();
            case HEARTBEAT:
                return new HeartbeatPacket();
            case HEARTBEAT_ACK:
                return new HeartbeatAck();
            case PUSH_MESSAGE:
                return new PushMessagePacket();
            case MESSAGE_ACK:
                return new MessageAck();
            case LOGIN_REQUEST:
                return new LoginRequest();
            case LOGIN_RESPONSE:
                return new LoginResponse();
            default:
                return null;
        }
    }

    /** Strings travel as int byte length (-1 for null) and UTF-8 bytes. */
    static void writeString(DataOutputStream out, String s) throws IOException {
        if (s == null) {
            out.writeInt(-1);
            return;
        }
        byte[] bytes = s.getBytes("UTF-8");
        out.writeInt(bytes.length);
        out.write(bytes);
    }

    static String readString(DataInputStream in) throws IOException {
        int length = in.readInt();
        // Any negative length reads as null, not only -1.
        if (length < 0) {
            return null;
        }
        if (length > MAX_BODY) {
            throw new IOException("bad string length " + length);
        }
        byte[] bytes = new byte[length];
        in.readFully(bytes);
        return new String(bytes, "UTF-8");
    }

    static void writeMap(DataOutputStream out, Map map) throws IOException {
        if (map == null) {
            // Null and empty maps are both written as size 0, so a null map reads back as an empty
            // map.
            out.writeInt(0);
            return;
        }
        out.writeInt(map.size());
        for (Object key : map.keySet()) {
            // Keys and values are written as their String.valueOf text, so a null key becomes the
            // text null; only a null value stays null, written as length -1.
            writeString(out, String.valueOf(key));
            Object value = map.get(key);
            writeString(out, value == null ? null : String.valueOf(value));
        }
    }

    static Map<String, String> readMap(DataInputStream in) throws IOException {
        int size = in.readInt();
        if (size < 0 || size > MAX_BODY) {
            throw new IOException("bad map size " + size);
        }
        Map<String, String> map = new HashMap<String, String>();
        // A repeated key keeps the value read last.
        for (int i = 0; i < size; i++) {
            String key = readString(in);
            map.put(key, readString(in));
        }
        return map;
    }
}

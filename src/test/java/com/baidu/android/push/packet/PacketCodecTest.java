/*
 * Round-trip tests for the push packet wire format. Packets are written through one PacketCodec
 * into an in-memory buffer and read back through a separate codec instance from a stream over the
 * same bytes. Reads stay valid only while the two codecs remain in sequence. The tests cover
 * ordered reads of several packet kinds, a mismatch after only one side resets, and a frame whose
 * body is cut short.
 */
package com.baidu.android.push.packet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.android.push.codec.PacketCodec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class PacketCodecTest {

    /**
     * Shared by send and received: each send appends to it, and received reads a snapshot of every
     * byte written so far.
     */
    private final ByteArrayOutputStream wire = new ByteArrayOutputStream();
    private final PacketCodec encoder = PacketCodec.create();
    private final PacketCodec decoder = PacketCodec.create();

    private void send(Packet packet) throws Exception {
        packet.write(new DataOutputStream(wire), encoder);
    }

    private DataInputStream received() {
        return new DataInputStream(new ByteArrayInputStream(wire.toByteArray()));
    }

    @Test
    public void packetsSurviveTheWireInOrder() throws Exception {
        Map<String, String> extras = new HashMap<String, String>();
        extras.put("channel_id", "1001");
        // The token is sent as null and must read back as null, not as an empty value.
        send(new LoginRequest("key", 7, "device", extras, null));
        send(new PushMessagePacket(42L, 1L, extras, "{\"title\":\"新游戏\"}"));
        send(new HeartbeatAck(1, "unknown token"));

        DataInputStream in = received();
        LoginRequest login = (LoginRequest) Packet.read(in, decoder);
        assertTrue(login.isValid());
        assertEquals(7, login.getAppId());
        assertEquals("device", login.getUserId());
        assertEquals(extras, login.getExtras());
        assertNull(login.getToken());

        PushMessagePacket message = (PushMessagePacket) Packet.read(in, decoder);
        assertTrue(message.isValid());
        assertEquals(Packet.PUSH_MESSAGE, message.getType());
        assertEquals(42L, message.getMessageId());
        assertEquals(extras, message.getFilters());
        assertEquals("{\"title\":\"新游戏\"}", message.getContent());

        HeartbeatAck ack = (HeartbeatAck) Packet.read(in, decoder);
        assertEquals(Packet.HEARTBEAT_ACK, ack.getType());
        assertFalse(ack.isSuccess());

        // After the last packet, read returns null at the end of the stream instead of throwing.
        assertNull("end of stream", Packet.read(in, decoder));
    }

    @Test
    public void aFrameOutOfSequenceIsInvalidUntilTheCodecsAreReset() throws Exception {
        send(new HeartbeatPacket("t1"));
        // Only the encoder is reset, so the second heartbeat's sequence restarts at 0 while the
        // decoder has already counted one frame, and the second read comes back invalid.
        encoder.reset();
        send(new HeartbeatPacket("t2"));

        DataInputStream in = received();
        assertTrue(Packet.read(in, decoder).isValid());
        assertFalse("sequence went back to 0", Packet.read(in, decoder).isValid());

        // Clearing the buffer and resetting both codecs puts them back in step, so a fresh frame
        // reads as valid again.
        wire.reset();
        encoder.reset();
        decoder.reset();
        send(new MessageAck(5L, 1L));
        assertTrue(Packet.read(received(), decoder).isValid());
    }

    @Test
    public void aTruncatedBodyGivesAnInvalidPacket() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // A hand-built frame with a register-response type followed by fields that end before the
        // body the response needs. Read still returns a typed packet, flagged invalid instead of
        // throwing.
        out.writeShort(Packet.REGISTER_RESPONSE);
        out.writeInt(0);
        out.writeInt(2);
        out.writeShort(0);
        RegisterResponse response = (RegisterResponse) Packet.read(
                new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), decoder);
        assertFalse(response.isValid());
        assertFalse(response.isSuccess());
    }
}

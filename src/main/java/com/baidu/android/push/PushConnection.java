/*
 * Runs the socket protocol with the push server. connect() first makes sure a token exists,
 * registering over a separate short-lived socket when none is stored or the stored appid differs
 * from port_. It then opens the long-lived socket and logs in with that token. After a successful
 * connect, readPacket() and keepAlive() use its streams and codecs, and close() ends the socket.
 * Both codecs are reset before each new socket is used.
 */
package com.baidu.android.push;

import android.util.Log;

import com.baidu.android.push.codec.PacketCodec;
import com.baidu.android.push.packet.HeartbeatAck;
import com.baidu.android.push.packet.HeartbeatPacket;
import com.baidu.android.push.packet.LoginRequest;
import com.baidu.android.push.packet.LoginResponse;
import com.baidu.android.push.packet.MessageAck;
import com.baidu.android.push.packet.Packet;
import com.baidu.android.push.packet.PushMessagePacket;
import com.baidu.android.push.packet.RegisterRequest;
import com.baidu.android.push.packet.RegisterResponse;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Map;

public final class PushConnection {

    private String host_;
    private int port_;
    private String userId_;
    private Map extras_;
    private TokenListener listener_;
    /**
     * socket_, input_ and output_ are set only by connect(); readPacket and keepAlive assume it
     * succeeded.
     */
    private Socket socket_;
    private DataInputStream input_;
    private DataOutputStream output_;
    private PacketCodec encoder;
    private PacketCodec decoder;

    public PushConnection(String host, int port, String userId, Map ex, TokenListener listener) {
        this.host_ = host;
        this.port_ = port;
        this.userId_ = userId;
        this.extras_ = ex;
        this.listener_ = listener;
        this.encoder = PacketCodec.create();
        this.decoder = PacketCodec.create();
    }

    private void resetCodecs() {
        if (this.encoder != null) {
            this.encoder.reset();
        }
        if (this.decoder != null) {
            this.decoder.reset();
        }
    }

    /**
     * Gets a token over its own socket, with a 10000 ms connect timeout. On success it notifies
     * the listener, then stores and commits the token. It also sets channel 1's last message id
     * from the response, so messages up to that id count as seen. It returns false on a null or
     * failed response or on any I/O error, and the finally block closes the socket.
     */
    private boolean registerDevice() {
        Packet request = new RegisterRequest(host_, port_);
        Socket socket = new Socket();
        resetCodecs();
        try {
            socket.connect(new InetSocketAddress("vs-andr-push.baidu.com", 8900), 10000);
            request.write(new DataOutputStream(socket.getOutputStream()), this.encoder);
            RegisterResponse response = (RegisterResponse) Packet
                    .read(new DataInputStream(socket.getInputStream()), this.decoder);

            if (response == null || !response.isSuccess()) {
                return false;
            }
            if (listener_ != null) {
                listener_.onToken(String.valueOf(response.getToken()));
            }
            PushStore.putString("token", String.valueOf(response.getToken()));
            PushStore.commit();
            PushStore.setLastMessageId(1L, response.getMessageId());
        } catch (SocketTimeoutException e) {
            Log.w("BaiduPush", "connection.register() timeout, rescheduled.");
            return false;
        } catch (IOException e) {
            Log.e("BaiduPush", "connection.register(): ", e);
            return false;
        } finally {
            if (!socket.isClosed()) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }

    public final Packet readPacket(int timeoutMs) throws IOException {
        // The read timeout makes a silent server raise SocketTimeoutException, which
        // ConnectionThread uses to trigger heartbeats.
        socket_.setSoTimeout(timeoutMs);
        Packet packet = Packet.read(input_, decoder);

        // A null or invalid packet is treated as a closed connection; the IOException ends the
        // caller's read loop.
        if (packet == null || !packet.isValid()) {
            throw new IOException("Received empty or invalid packet, "
                    + "probably server close the connection.");
        }
        switch (packet.getType()) {
            case 4:
                if (!((HeartbeatAck) packet).isSuccess()) {
                    Log.w("BaiduPush", "heartbeat ack failed: " + packet.getBody().toString());
                }
                break;
            case 5:
                PushMessagePacket oPacket = (PushMessagePacket) packet;
                // Each pushed message is acked here, before ConnectionThread checks ids or
                // filters, so repeats and filtered messages are acked too.
                new MessageAck(oPacket.getMessageId(), oPacket.getChannelId()).write(
                        output_, encoder);
                break;
            default:
                Log.w("BaiduPush", "connection.read() received invalide type: "
                        + (int) packet.getType());
                // Unexpected types yield null, which the caller ignores.
                return null;
        }
        return packet;
    }

    public final boolean connect() {
        // A token issued for another app id is no longer valid
        if (Integer.parseInt(PushStore.getString("appid", "0")) != port_) {
            PushStore.remove("token");
        }

        // Example: with no stored appid the value reads as "0", so with port_ 1234 the token is
        // removed and registration runs before login. If registration fails, connect() returns
        // before touching the socket.
        if (!PushStore.contains("token")) {
            if (!registerDevice()) {
                return false;
            }
        }
        
        // The appid is recorded only once a token exists for it.
        PushStore.putString("appid", String.valueOf(port_));
        if (socket_ != null && !socket_.isClosed()) {
            try {
                socket_.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            socket_ = new Socket();
            resetCodecs();
            socket_.setKeepAlive(true);
            socket_.connect(new InetSocketAddress("vs-andr-push.baidu.com", 8900), 10000);
            input_ = new DataInputStream(socket_.getInputStream());
            output_ = new DataOutputStream(socket_.getOutputStream());
            String myToken = PushStore.getString("token", null);
            new LoginRequest(host_, port_, userId_, extras_, myToken).write(output_, encoder);
            LoginResponse response = (LoginResponse) Packet.read(input_, decoder);

            // A failed login returns false; if the server marks the token invalid, it is removed
            // so the next connect() registers again.
            if (response == null || !response.isSuccess()) {
                if (response != null && response.isTokenInvalid()) {
                    PushStore.remove("token");
                }
                return false;
            }
            return true;
        } catch (SocketTimeoutException e) {
            Log.w("BaiduPush", "connection.connect() timeout, rescheduled.");
            return false;
        } catch (Exception e) {
            Log.e("BaiduPush", "connection.connect(): ", e);
        }
        return false;
    }

    public final void keepAlive() throws IOException {
        String myToken = PushStore.getString("token", null);
        // Without a token nothing is sent and nothing is thrown, so the caller still sets ping,
        // and the connection drops after the short wait.
        if (myToken == null) {
            Log.w("BaiduPush", "connection.keepAlive() called without token");
        } else {
            new HeartbeatPacket(myToken).write(output_, encoder);
        }
    }

    public final void close() {
        // Closing the socket also closes its streams; errors here are ignored.
        try {
            if (socket_ != null && !socket_.isClosed()) {
                socket_.close();
            }
        } catch (IOException e) {
        }
    }
}

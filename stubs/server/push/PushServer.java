// Stand-in for the push server (vs-andr-push.baidu.com:8900): register, login, heartbeat and message frames of com.baidu.android.push.packet; pushes the messages it is given.
package push;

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

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tokens, messages and acks live in memory for the life of the server. A client that logs in gets
 * every message pushed so far (it drops the ones it has seen); logged-in clients get each new
 * message at once.
 *
 * Start: {@code java -cp target/classes:target/test-classes push.PushServer [port]}; each line read
 * from standard input is pushed as a message (channel 1, no filters).
 */
public final class PushServer {

    public static final int PORT = 8900;
    public static final long CHANNEL = 1L;

    private final ServerSocket serverSocket;
    private final Map<String, Integer> tokens = new ConcurrentHashMap<String, Integer>();
    private final List<PushMessagePacket> messages = new CopyOnWriteArrayList<PushMessagePacket>();
    private final List<Session> sessions = new CopyOnWriteArrayList<Session>();
    private final List<Long> acks = new CopyOnWriteArrayList<Long>();
    private volatile int logins = 0;
    private volatile int heartbeats = 0;
    private long lastMessageId = 0;

    private PushServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(new Runnable() {
            public void run() {
                accept();
            }
        }, "push-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public static PushServer start(int port) throws IOException {
        return new PushServer(port);
    }

    public static PushServer start() throws IOException {
        return start(PORT);
    }

    /** Pushes a message on channel 1 to every client; returns its id. */
    public long push(String content) {
        return push(content, CHANNEL, null);
    }

    /** Pushes a message that reaches only clients whose login extras hold every filter pair. */
    public synchronized long push(String content, long channelId, Map<String, String> filters) {
        PushMessagePacket message = new PushMessagePacket(++lastMessageId, channelId, filters, content);
        messages.add(message);
        for (Session session : sessions) {
            session.send(message);
        }
        return message.getMessageId();
    }

    /** Closes every client connection, as a lost network would. */
    public void dropConnections() {
        for (Session session : sessions) {
            session.close();
        }
    }

    public List<Long> getAcks() {
        return Collections.unmodifiableList(new ArrayList<Long>(acks));
    }

    public int getLoginCount() {
        return logins;
    }

    public int getHeartbeatCount() {
        return heartbeats;
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException e) {
        }
        dropConnections();
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                Thread t = new Thread(new Runnable() {
                    public void run() {
                        serve(socket);
                    }
                }, "push-connection");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void serve(Socket socket) {
        Session session = null;
        try {
            PacketCodec decoder = PacketCodec.create();
            DataInputStream in = new DataInputStream(socket.getInputStream());
            session = new Session(socket);
            Packet first = Packet.read(in, decoder);
            if (first == null || !first.isValid()) {
                return;
            }
            if (first instanceof RegisterRequest) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, ((RegisterRequest) first).getAppId());
                long newest;
                synchronized (this) {
                    newest = lastMessageId;
                }
                session.write(new RegisterResponse(0, token, newest));
                return;
            }
            if (!(first instanceof LoginRequest)) {
                return;
            }
            LoginRequest login = (LoginRequest) first;
            Integer appId = login.getToken() == null ? null : tokens.get(login.getToken());
            if (appId == null || appId != login.getAppId()) {
                session.write(new LoginResponse(LoginResponse.TOKEN_INVALID));
                return;
            }
            session.write(new LoginResponse(LoginResponse.OK));
            logins++;
            synchronized (this) {
                for (PushMessagePacket message : messages) {
                    session.send(message);
                }
                sessions.add(session);
            }
            while (true) {
                Packet packet = Packet.read(in, decoder);
                if (packet == null || !packet.isValid()) {
                    break;
                }
                if (packet instanceof HeartbeatPacket) {
                    heartbeats++;
                    boolean known = tokens.containsKey(String.valueOf(((HeartbeatPacket) packet).getToken()));
                    session.write(new HeartbeatAck(known ? 0 : 1, known ? "ok" : "unknown token"));
                } else if (packet instanceof MessageAck) {
                    acks.add(((MessageAck) packet).getMessageId());
                }
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            if (session != null) {
                sessions.remove(session);
                session.close();
            }
        }
    }

    private static final class Session {
        final Socket socket;
        final DataOutputStream out;
        final PacketCodec encoder = PacketCodec.create();

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        void write(Packet packet) throws IOException {
            packet.write(out, encoder);
        }

        /** The client itself checks the filters; the server sends to every session. */
        void send(PushMessagePacket message) {
            try {
                write(message);
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
    }

    public static void main(String[] args) throws IOException {
        PushServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("push server on 127.0.0.1:" + server.serverSocket.getLocalPort());
        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = reader.readLine()) != null) {
            if (line.length() > 0) {
                System.out.println("pushed " + server.push(line));
            }
        }
        server.stop();
    }
}

/*
 * Keeps one TCP client connection that exchanges length-prefixed frames, and serializes outgoing
 * data and parses incoming data as protobuf, JSON or plain text according to the configured
 * agreement. create must run before connect. connect opens the socket, sends the activation
 * messages, then starts a receive loop and an optional heartbeat on a two-thread executor. Both a
 * failed read and disConnect go through close, which acts only for the current open socket, so
 * each connection reports its end once. Outcomes are reported to the registered listeners.
 */
package com.jalvinor.connection;

import com.google.gson.Gson;
import com.google.protobuf.MessageLite;
import com.jalvinor.connection.listener.IConnectionListener;
import com.jalvinor.connection.model.ConnectionAgreement;
import com.jalvinor.connection.model.IInitializeData;
import com.jalvinor.connection.model.ISendMessage;

import java.io.DataInputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

// 连接服务, 每帧: 4 字节长度 + 数据
public class ConnectionService implements IConnectionService {

    /**
     * Copy-on-write, so the receive thread can iterate while listeners are added or removed; the
     * same listener may be present twice, and each remove drops one occurrence.
     */
    private final List<IConnectionListener> listeners = new CopyOnWriteArrayList<>();
    private String host;
    private int port;
    private ConnectionAgreement agreement;
    private ISendMessage[] activeMessages;
    private ISendMessage heartBeatMessage;
    private Socket socket;
    private ScheduledThreadPoolExecutor executor;
    private volatile boolean connected;

    public void create(String host, int port, IInitializeData initializeData) {
        create(host, port, initializeData.getAgreement(), initializeData.getChannelActiveMessage());
        // Set after the overload call, because that overload resets the heartbeat to null.
        heartBeatMessage = initializeData.getHeartBeatMessage();
    }

    public void create(String host, int port, ConnectionAgreement agreement, ISendMessage... messages) {
        this.host = host;
        this.port = port;
        this.agreement = agreement;
        activeMessages = messages;
        heartBeatMessage = null;
    }

    public void addListener(IConnectionListener listener) {
        listeners.add(listener);
    }

    public void removeListener(IConnectionListener listener) {
        listeners.remove(listener);
    }

    public void connect() {
        try {
            socket = new Socket(host, port);
        } catch (Exception e) {
            // A failed open leaves connected false and starts no threads; listeners are only asked
            // to reconnect.
            listeners.forEach(IConnectionListener::onReConnect);
            return;
        }
        connected = true;
        listeners.forEach(IConnectionListener::onConnect);
        for (ISendMessage message : activeMessages) {
            sendMessage(message);
        }
        // The socket is captured so the receive loop and close can tell whether a later connect
        // has replaced it.
        Socket current = socket;
        executor = new ScheduledThreadPoolExecutor(2);
        executor.execute(() -> receive(current));
        if (heartBeatMessage != null) {
            // The first heartbeat goes out 5 seconds after connecting, then every 5 seconds until
            // close shuts the executor down.
            executor.scheduleAtFixedRate(() -> sendMessage(heartBeatMessage), 5, 5, TimeUnit.SECONDS);
        }
    }

    public void disConnect() {
        // close returns true only for the call that actually closed the open socket, so
        // onDisConnect fires once.
        if (close(socket)) {
            listeners.forEach(IConnectionListener::onDisConnect);
        }
    }

    public void sendMessage(ISendMessage message) {
        sendMessage(message, false);
    }

    public synchronized void sendMessage(ISendMessage message, boolean isImportant) {
        Object data = message.getData();
        try {
            byte[] bytes = agreement == ConnectionAgreement.PROTOBUF ? ((MessageLite) data).toByteArray()
                    : (agreement == ConnectionAgreement.JSON ? new Gson().toJson(data) : String.valueOf(data)).getBytes("UTF-8");
            // ByteBuffer writes the length big-endian, so the payload "hello" goes out as 00 00 00
            // 05 followed by its 5 bytes.
            socket.getOutputStream().write(ByteBuffer.allocate(4 + bytes.length).putInt(bytes.length).put(bytes).array());
        } catch (Exception e) {
            // Unimportant messages that fail, including sends before any connect while the socket
            // is still null, are dropped without notice.
            if (isImportant) {
                listeners.forEach(listener -> listener.sendFail(message));
            }
            return;
        }
        listeners.forEach(listener -> listener.sendMessage(message));
    }

    public boolean isConnect() {
        return connected;
    }

    private void receive(Socket current) {
        try {
            DataInputStream in = new DataInputStream(current.getInputStream());
            while (true) {
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                String text = new String(data, "UTF-8");
                for (IConnectionListener listener : listeners) {
                    // Protobuf parsing calls the static parseFrom(byte[]) of the listener's
                    // message type, which must then be a Class; JSON passes that type to Gson.
                    listener.onReceive(agreement == ConnectionAgreement.PROTOBUF
                            ? ((Class<?>) listener.getMessageType()).getMethod("parseFrom", byte[].class).invoke(null, data)
                            : agreement == ConnectionAgreement.JSON ? new Gson().fromJson(text, listener.getMessageType()) : text);
                }
            }
        } catch (Exception e) {
            // Any exception ends the loop, including the read failure caused by disConnect; close
            // then returns false, so onReConnect is reported only when the current socket is lost
            // unexpectedly.
            if (close(current)) {
                listeners.forEach(IConnectionListener::onReConnect);
            }
        }
    }

    private synchronized boolean close(Socket current) {
        // Synchronized with sendMessage, so no frame is written mid-close; the identity check
        // ignores stale sockets from earlier connects.
        if (!connected || current != socket) {
            return false;
        }
        connected = false;
        // shutdown stops further heartbeats but does not interrupt the reader; closing the socket
        // ends its blocking read.
        executor.shutdown();
        try {
            socket.close();
        } catch (Exception ignored) {
        }
        return true;
    }
}

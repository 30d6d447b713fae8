package com.jalvinor.connection;

import com.google.protobuf.StringValue;
import com.jalvinor.connection.listener.IConnectionListener;
import com.jalvinor.connection.model.ConnectionAgreement;
import com.jalvinor.connection.model.IInitializeData;
import com.jalvinor.connection.model.ISendMessage;
import org.junit.Test;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Type;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import static org.junit.Assert.assertEquals;

public class ConnectionServiceTest implements IConnectionListener<Object>, IInitializeData {

    static class Point {
        int x = 1;
        public String toString() { return "x=" + x; }
    }

    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();
    private Type type;

    public void onConnect() { events.add("connect"); }
    public void onDisConnect() { events.add("disConnect"); }
    public void onReConnect() { events.add("reConnect"); }
    public Object onReceive(Object data) { return events.add(data); }
    public Type getMessageType() { return type; }
    public void sendMessage(ISendMessage message) { events.add("sent"); }
    public void sendFail(ISendMessage message) { events.add("fail " + message.getData()); }

    public ConnectionAgreement getAgreement() { return ConnectionAgreement.STRING; }
    public ISendMessage getHeartBeatMessage() { return () -> "hb"; }
    public ISendMessage getChannelActiveMessage() { return () -> "hello"; }
    public Object agreementMessageData() { return null; }

    private void expect(Object... expected) throws Exception {
        for (Object event : expected) {
            assertEquals(String.valueOf(event), String.valueOf(events.take()));
        }
    }

    private String read(Socket peer) throws Exception {
        DataInputStream in = new DataInputStream(peer.getInputStream());
        byte[] data = new byte[in.readInt()];
        in.readFully(data);
        return new String(data);
    }

    @Test(timeout = 9000)
    public void connectsSendsReceivesAndFails() throws Exception {
        ServerSocket server = new ServerSocket(0);
        ConnectionService service = new ConnectionService();
        // 加两次, 移除一次
        service.addListener(this);
        service.addListener(this);
        service.removeListener(this);
        Object[][] cases = {
            {ConnectionAgreement.STRING, 42, "42"},
            {ConnectionAgreement.JSON, new Point(), "{\"x\":1}"},
            {ConnectionAgreement.PROTOBUF, StringValue.of("pb"), "\n\u0002pb"}
        };
        for (Object[] c : cases) {
            type = c[1].getClass();
            service.create("localhost", server.getLocalPort(), (ConnectionAgreement) c[0], () -> c[1]);
            service.connect();
            Socket peer = server.accept();
            assertEquals(c[2], read(peer));
            new DataOutputStream(peer.getOutputStream()).writeInt(((String) c[2]).length());
            peer.getOutputStream().write(((String) c[2]).getBytes());
            expect("connect", "sent", c[1]);
            service.disConnect();
            expect("disConnect");
        }
        service.create("localhost", server.getLocalPort(), this);
        service.connect();
        Socket peer = server.accept();
        assertEquals("hello", read(peer));
        assertEquals("hb", read(peer));
        server.close();
        peer.close();
        expect("connect", "sent", "sent", "reConnect");
        assertEquals(false, service.isConnect());
        service.sendMessage(() -> "a", true);
        service.sendMessage(() -> "b");
        service.connect();
        expect("fail a", "reConnect");
    }
}

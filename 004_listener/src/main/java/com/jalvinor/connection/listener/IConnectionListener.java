/*
 * Callbacks a connection implementation invokes on connect, disconnect, reconnect, each received
 * message of type T, and failed sends.
 */
package com.jalvinor.connection.listener;

import com.jalvinor.connection.model.ISendMessage;

import java.lang.reflect.Type;

public interface IConnectionListener<T> {
    //连接成功
    void onConnect();

    //断开连接
    void onDisConnect();

    Object onReceive(T msg);

    // 需要重连的回调
    void onReConnect();

    public Type getMessageType();

    public void sendFail(ISendMessage message);
}

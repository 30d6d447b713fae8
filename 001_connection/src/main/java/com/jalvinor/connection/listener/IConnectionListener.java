/*
 * Callbacks for connection lifecycle events, for incoming data of type T, and for messages being
 * sent or failing to send.
 */
package com.jalvinor.connection.listener;

import com.jalvinor.connection.model.ISendMessage;

import java.lang.reflect.Type;

public interface IConnectionListener<T> {

    /**
     * 连接成功
     */
    void onConnect();

    /**
     * 连接断开
     */
    void onDisConnect();

    /**
     * 需要重连
     */
    void onReConnect();

    /**
     * 收到消息
     * @param data 消息
     */
    Object onReceive(T data);

    /**
     * Gives T as a reflective Type, since erased generics leave no runtime record of it.
     */
    Type getMessageType();

    void sendMessage(ISendMessage message);

    void sendFail(ISendMessage message);


}

package com.jalvinor.connection;

import com.jalvinor.connection.listener.IConnectionListener;
import com.jalvinor.connection.model.ConnectionAgreement;
import com.jalvinor.connection.model.IInitializeData;
import com.jalvinor.connection.model.ISendMessage;

/**
 * Setup and connecting are separate steps. create receives the host, port and initialization data,
 * while connect and disConnect take no arguments, so they act on whatever create supplied.
 */
public interface IConnectionService {

    /**
     * 创建连接服务
     * @param host
     * @param port
     * @param initializeData
     */
    void create(String host, int port, IInitializeData initializeData);

    /**
     * Callers may pass no messages at all, in which case implementations receive an empty array.
     */
    void create(String host, int port, ConnectionAgreement agreement, ISendMessage... messages);

    /**
     * 添加监听
     * @param listener 监听回调
     */
    void addListener(IConnectionListener listener);

    /**
     * 移除监听
     * @param listener 移除回调
     */
    void removeListener(IConnectionListener listener);

    /**
     * 连接
     */
    void connect();

    /**
     * 断开连接
     */
    void disConnect();

    /**
     * 发送消息
     * @param message message
     */
    void sendMessage(ISendMessage message, boolean isImportant);

    void sendMessage(ISendMessage message);

    /**
     * 获取链接状态
     */
    boolean isConnect();
}

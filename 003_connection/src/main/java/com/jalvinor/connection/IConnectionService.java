/*
 * Declares a contract for a network connection service that is configured by host, port and
 * agreement, notifies registered listeners, and supports connecting, disconnecting, sending
 * messages and checking connection state.
 */
package com.jalvinor.connection;

import com.jalvinor.connection.listener.IConnectionListener;
import com.jalvinor.connection.model.ConnectionAgreement;
import com.jalvinor.connection.model.ISendMessage;

public interface IConnectionService {

    /**
     * The messages parameter is varargs, so callers may pass zero or more ISendMessage values.
     */
    void create(String host, int port, ConnectionAgreement agreement,ISendMessage... messages);

    void addListener(IConnectionListener toAdd);

    void removeListener(IConnectionListener toRemove);

    void connect();

    void disConnect();

    void sendMessage(ISendMessage msg,boolean isImportant);

    boolean isConnect();
}

/*
 * Supplies the agreement, heartbeat and channel-active messages and agreement data that
 * IConnectionService.create accepts.
 */
package com.jalvinor.connection.model;

public interface IInitializeData {

    ConnectionAgreement getAgreement();

    ISendMessage getHeartBeatMessage();

    ISendMessage getChannelActiveMessage();

    Object agreementMessageData();
}

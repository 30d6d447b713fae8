/*
 * Wraps an outgoing payload of type T, as passed to IConnectionService.sendMessage and create.
 */
package com.jalvinor.connection.model;

/**
 * 发送的消息数据
 * 
 */
public interface ISendMessage<T> {

	public T getData();
}

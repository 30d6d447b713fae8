package com.jalvinor.connection.listener;

import java.lang.reflect.Type;

/**
 * 连接管理监听器
 * 
 */
public interface IConnectionListener<T> {

	// 连接
	public void onConnect();

	// 重连
	public void onReConnect();

	// 断开连接
	public void onDisConnect();

	// 接收到数据
	public Object onReceive(T message);

	/**
	 * 返回监听的message类型
	 */
	public Type getMessageType();
}

package com.jalvinor.connection;

import com.jalvinor.connection.listener.IConnectionListener;
import com.jalvinor.connection.model.ConnectionAgreement;
import com.jalvinor.connection.model.ISendMessage;

/**
 * 消息连接管理器
 * 
 */
public interface IConnectionService {

	/**
	 * 连接管理器的初始化
	 * 
	 */
	public void create(String ip, int port, ConnectionAgreement agreement, ISendMessage... sendMessage);

	/**
	 * 增加消息接收者
	 */
	public void addListener(IConnectionListener listener);

	/**
	 * 移除消息接收者
	 */
	public void removeListener(IConnectionListener listener);

	/**
	 * 连接
	 */
	public void connect();

	/**
	 * 断开连接
	 */
	public void disConnect();

	/**
	 * 发送消息
	 */
	public void sendMessage(ISendMessage message);

	/**
	 * 查询服务是否连接
	 * 
	 */
	public boolean isConnect();

}

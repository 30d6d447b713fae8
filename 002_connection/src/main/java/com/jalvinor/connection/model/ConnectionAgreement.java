/*
 * Parsing mode that IConnectionService.create receives together with the IP, port and initial
 * messages.
 */
package com.jalvinor.connection.model;

/**
 * 数据返回分为String,JSON，PROTOBUF三种解析方式
 * 
 */
public enum ConnectionAgreement {
	STRING, JSON, PROTOBUF
}

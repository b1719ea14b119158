/*
 * Contract for a blocking request/response exchange: send an encoded message, then expose the
 * received bytes, their length and any error text.
 */
package com.jd.wlogin.request;

import com.jd.wlogin.tools.message_encoder;

/**
 * 发送和接收数据包的接口，由UDP/TCP两种方式分别实现
 */
public interface socket_request {
	// 发送数据并接收返回数据
	public int Request(message_encoder encoder, String server_ip, int server_port);
	public int Request(message_encoder encoder, String server_ip, int server_port, int timeout);

	// 接收到返回结果的缓冲区和数据长度
	public byte[] recv_buf();
	public int recv_buf_len();
	
	// 异常消息
	public String exception_msg();
}

/*
 * Sends a single UDP datagram to a host and port without waiting for any reply. The outcome is
 * reported as a status code, with the error text kept for exception_msg(). One DatagramSocket is
 * created lazily on the first Report and reused by later calls. It is discarded after a send
 * failure and closed by finalize.
 */
package com.jd.wlogin.request;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * 该类仅用来上报UDP包，对于要上报的UDP包，不关心响应包
 */
public class udp_report {
	public udp_report() {}

	/**
	 * 以UDP方式上报数据包，不校验SEQ，出错时返回负整数，返回0时表示成功
	 */
	public int Report(byte[] send_buf, int send_buf_len, String server_ip, int server_port) {
		_exception_msg = "";

		// create local datagram socket
		if (null == local_socket) {
			try {
				local_socket = new DatagramSocket();
			} catch (SocketException errno) {
				_exception_msg = errno.getMessage();
				return kErrorCreateSocketFailed;
			}
		}

		// resolve server address
		InetAddress server_addr = null;
		try {
			// An unresolved name returns an error but keeps the socket for later calls.
			server_addr = InetAddress.getByName(server_ip);
		} catch (UnknownHostException errno) {
			_exception_msg = errno.getMessage();
			return kErrorUnknownHost;
		}

		// Only the first send_buf_len bytes of send_buf are sent.
		DatagramPacket outgoing = new DatagramPacket(send_buf, send_buf_len,
				server_addr, server_port);

		try {
			local_socket.send(outgoing);
		} catch (IOException errno) {
			local_socket.close();
			local_socket = null;
			_exception_msg = errno.getMessage();
			return kErrorSendDataFailed;
		}        

		return kSuccess;
	}

	// 获取异常消息
	public String exception_msg() {
		return _exception_msg;
	}

	// 回收时关闭本地socket
	@Override
	protected void finalize() {
		if (null != local_socket) {
			local_socket.close(); local_socket = null;
		}
	}


	public static void main(String[] args) {
	}

	// 返回值
	public static final int kSuccess = 0;
	public static final int kErrorCreateSocketFailed = kSuccess - 1;
	public static final int kErrorSetTimeoutFailed = kSuccess - 2;
	public static final int kErrorUnknownHost = kSuccess - 3;
	public static final int kErrorSendDataFailed = kSuccess - 4;
	public static final int kErrorRecvTimeout = kSuccess - 5;
	public static final int kErrorRecvFailed = kSuccess - 6;

	private DatagramSocket local_socket = null;
	private String _exception_msg = null;    
}

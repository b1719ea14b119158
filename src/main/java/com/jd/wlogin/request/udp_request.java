/*
 * Sends a request as one UDP datagram and waits for a reply on a DatagramSocket that is created
 * lazily and reused across calls. The encoder overloads accept the first of up to three received
 * datagrams whose sequence number matches the sent one. The raw-byte overloads use the decoder's
 * check without a sequence number. Any error return after the socket exists closes the socket and
 * sets the field to null, so the next call opens a new one. The reply stays in one reusable
 * buffer, whose length and error text are read through the socket_request accessors.
 */
package com.jd.wlogin.request;

import com.jd.wlogin.tools.message_decoder;
import com.jd.wlogin.tools.message_encoder;
import com.jd.wlogin.tools.util;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 该类负责发送和接收UDP包；调用时，传入UDP包的对象，缓冲区及其长度，UDP服务器的IP和PORT。
 */
public class udp_request implements socket_request {
	/**
	 * recv_buf_size is the largest datagram that can be received whole, and a larger one is
	 * truncated to it. timeout is the default in milliseconds used by the overloads without a
	 * timeout argument.
	 */
	public udp_request(int recv_buf_size, int timeout) {
		_recv_buf_size = recv_buf_size;	// 设置接收缓冲区
		_recv_buf = new byte[_recv_buf_size];
		_timeout = timeout;				// 设置超时(ms)
	}

	/**
	 * 以UDP方式发送数据并接收返回数据，出错时返回负整数；成功则返回0；SEQ校验失败时，最多接收3次
	 * @param timeout 超时时间，单位毫秒
	 */
	public int Request(message_encoder encoder, String server_ip, int server_port, int timeout) {
		// create local datagram socket
		if (null == local_socket) {
			try {
				local_socket = new DatagramSocket();
			} catch (SocketException errno) {
				_exception_msg = errno.getMessage();
				return kErrorCreateSocketFailed;
			}
		}

		// set recv timeout
		if (timeout > 0) {
			try {
				local_socket.setSoTimeout(timeout);
			} catch (SocketException errno) {
				local_socket.close(); local_socket = null;
				_exception_msg = errno.getMessage();
				return kErrorSetTimeoutFailed;
			}
		}

		// resolve server address
		InetAddress server_addr = null;
		try {
			server_addr = InetAddress.getByName(server_ip);
		} catch (UnknownHostException errno) {
			local_socket.close(); local_socket = null;
			_exception_msg = errno.getMessage();
			return kErrorUnknownHost;
		}

		DatagramPacket outgoing = new DatagramPacket(encoder.buffer(),
				encoder.len(), server_addr, server_port);

		try {
			local_socket.send(outgoing);
		} catch (IOException errno) {
			local_socket.close(); local_socket = null;
			_exception_msg = errno.getMessage();
			return kErrorSendDataFailed;
		}

		// tc-- is tested before it is decremented, so the loop body runs for tc = 3, 2 and 1 and
		// receives at most three datagrams.
		int tc = 3; // 最多接收3次
		boolean seqError = false;
		while ((tc--) > 0) {
			_exception_msg = "";
			_recv_buf_len = 0;
			seqError = false;

			// Each attempt overwrites the same buffer, so only the last received datagram is kept.
			DatagramPacket incoming = new DatagramPacket(_recv_buf, _recv_buf_size);
			try {
				local_socket.receive(incoming);
			} catch (SocketTimeoutException errno) {
				local_socket.close(); local_socket = null;
				_recv_buf_len = 0;
				_exception_msg = errno.getMessage();
				return kErrorRecvTimeout;
			} catch (IOException errno) {
				local_socket.close(); local_socket = null;
				_recv_buf_len = 0;
				_exception_msg = errno.getMessage();
				return kErrorRecvFailed;
			}

			_recv_buf_len = incoming.getLength();
			_exception_msg = "";

			// A positive result from Check means this reply carries encoder.seq(); otherwise the
			// reply is skipped. For example, with a sent seq of 17, a first reply with seq 16 and
			// a second with seq 17, the loop ends on the second with success.
			if (message_decoder.Check(_recv_buf, _recv_buf_len, encoder.seq()) > 0) {
				break;
			} else {
				seqError = true;
				_exception_msg = "Received Message SEQ isn't Equal to Sent Message SEQ, Retrying...";
			}
		}

		// 返回错误
		if (seqError) {
			local_socket.close(); local_socket = null;
			_recv_buf_len = 0;
			return kErrorSeqNotMatched;
		}

		return kSuccess;
	}

	/**
	 * @see #Request(message_encoder, String, int, int)
	 */
	@Override
	public int Request(message_encoder encoder, String server_ip, int server_port) {
		return Request(encoder, server_ip, server_port, _timeout);
	}

	/**
	 * 以UDP方式发送数据包并接收返回数据，出错时返回负整数；成功则返回0；数据校验失败时，最多接收3次
	 * @param timeout 超时时间，单位毫秒
	 */
	public int Request(byte[] bytes, int len, String server_ip, int server_port, int timeout) {
		// create local datagram socket
		if (null == local_socket) {
			try {
				local_socket = new DatagramSocket();
			} catch (SocketException errno) {
				_exception_msg = errno.getMessage();
				return kErrorCreateSocketFailed;
			}
		}

		// set recv timeout
		if (timeout > 0) {
			try {
				local_socket.setSoTimeout(timeout);
			} catch (SocketException errno) {
				local_socket.close(); local_socket = null;
				_exception_msg = errno.getMessage();
				return kErrorSetTimeoutFailed;
			}
		}

		// resolve server address
		InetAddress server_addr = null;
		try {
			server_addr = InetAddress.getByName(server_ip);
		} catch (UnknownHostException errno) {
			local_socket.close(); local_socket = null;
			_exception_msg = errno.getMessage();
			return kErrorUnknownHost;
		}

		DatagramPacket outgoing = new DatagramPacket(bytes, len, server_addr, server_port);

		try {
			local_socket.send(outgoing);
		} catch (IOException errno) {
			local_socket.close(); local_socket = null;
			_exception_msg = errno.getMessage();
			return kErrorSendDataFailed;
		}

		int tc = 3; // 最多接收3次
		while ((tc--) > 0) {
			_exception_msg = "";
			_recv_buf_len = 0;

			DatagramPacket incoming = new DatagramPacket(_recv_buf, _recv_buf_size);
			try {
				local_socket.receive(incoming);
			} catch (SocketTimeoutException errno) {
				local_socket.close(); local_socket = null;
				_recv_buf_len = 0;
				_exception_msg = errno.getMessage();
				return kErrorRecvTimeout;
			} catch (IOException errno) {
				local_socket.close(); local_socket = null;
				_recv_buf_len = 0;
				_exception_msg = errno.getMessage();
				return kErrorRecvFailed;
			}

			_recv_buf_len = incoming.getLength();
			_exception_msg = "";

			// Check without a sequence number; a datagram that passes ends the loop.
			if (message_decoder.Check(_recv_buf, _recv_buf_len) > 0) {
				break;
			}
		}

		return kSuccess;
	}

	/**
	 * @see #Request(byte[], int, String, int, int)
	 */
	public int Request(byte[] bytes, int len, String server_ip, int server_port) {
		return Request(bytes, len, server_ip, server_port, _timeout);
	}


	// 演示用法
	public static void main(String[] args) {
		message_encoder encoder = new message_encoder();
		encoder.set_uid(123456L);
		encoder.set_partition(4660);
		encoder.set_seq(17);
		encoder.set_app_id((short)1);
		encoder.set_cmd((short)1);
		encoder.set_sub_cmd((short)2);
		encoder.AddString(100, "I Love You，我爱你");
		encoder.AddInt16(101, 789);
		
		// send message and receive result
		udp_request r = new udp_request(8192, 300);
		int ret = r.Request(encoder, "203.0.113.19", 14011);
		System.out.println("ret: " + ret + ", msg: " + r.exception_msg());
		System.out.println("Res: " + util.buf_to_string(r.recv_buf(), r.recv_buf_len()));
		
		if (message_decoder.Check(r.recv_buf(), r.recv_buf_len(), encoder.seq()) <= 0) {
			System.out.println("message check failed");
			return;
		}
		
		// decode result
		message_decoder decoder = new message_decoder(r.recv_buf());
		System.out.println("len: " + decoder.len());
		System.out.println("uid: " + decoder.uid());
		System.out.println("partition: " + decoder.partition());
		System.out.println("seq: " + decoder.seq());
		System.out.println("appid: " + decoder.app_id());
		System.out.println("cmd: " + decoder.cmd());
		System.out.println("sub_cmd: " + decoder.sub_cmd());
		System.out.println("status: 0x" + Integer.toHexString(decoder.status()));
	}

	// 回收时关闭本地socket
	@Override
	protected void finalize() {
		if (null != local_socket) {
			local_socket.close(); local_socket = null;
		}
	}

	@Override
	public byte[] recv_buf() {
		return _recv_buf;
	}

	@Override
	public int recv_buf_len() {
		return _recv_buf_len;
	}

	@Override
	public String exception_msg() {
		return _exception_msg;
	}

	// 返回值
	public static final int kSuccess = 0;
    public static final int kErrorCreateSocketFailed = kSuccess - 1;
    public static final int kErrorSetTimeoutFailed = kSuccess - 2;
    public static final int kErrorUnknownHost = kSuccess - 3;
    public static final int kErrorSendDataFailed = kSuccess - 4;
    public static final int kErrorRecvTimeout = kSuccess - 5;
    public static final int kErrorRecvFailed = kSuccess - 6;
    public static final int kErrorSeqNotMatched = kSuccess - 7;

    private byte[] _recv_buf = null;    // 接收缓冲区
    private int _recv_buf_size = 0;
    private int _recv_buf_len = 0;      // 返回数据长度
    private int _timeout = 0;           // 超时时间
    private String _exception_msg = null;

    /**
     * Shared by all Request overloads and kept open between successful calls.
     */
    private DatagramSocket local_socket = null;
}

/*
 * Performs one blocking request/response exchange over a fresh TCP socket for each call. It
 * connects, writes the encoder's buffer, and reads a fixed-size message header. It then checks the
 * header's version and length fields and reads the rest of the message into a reusable receive
 * buffer. Each call returns a status code and leaves the received length and any error text in
 * fields that recv_buf_len() and exception_msg() expose. The caller must read those, and copy data
 * out of recv_buf(), before the next call overwrites them.
 */
package com.jd.wlogin.request;

import com.jd.wlogin.tools.message_decoder;
import com.jd.wlogin.tools.message_encoder;
import com.jd.wlogin.tools.message_header;
import com.jd.wlogin.tools.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class tcp_request implements socket_request {
	/**
	 * recv_buf_size caps the largest response accepted, and the buffer is allocated once and
	 * reused by every call. timeout is the default in milliseconds used by the three-argument
	 * Request.
	 */
	public tcp_request(int recv_buf_size, int timeout) {
		_recv_buf_size = recv_buf_size;	// 设置接收缓冲区
		_recv_buf = new byte[_recv_buf_size];
		_timeout = timeout;				// 设置超时(ms)
	}
	
	@Override
	public int Request(message_encoder encoder, String server_ip,
			int server_port) {
		return Request(encoder, server_ip, server_port, _timeout);
	}
	
	// 发送数据并接收返回数据，出错时返回负整数；成功则返回0
	@Override
	public int Request(message_encoder encoder, String server_ip,
			int server_port, int timeout) {
		// Clear the per-call results up front so that every failure before the body is fully read
		// reports a length of zero.
		_exception_msg = "";
		_recv_buf_len = 0;
		try {
	        Socket client = new Socket();
	        
	        try {
	            // Disable Nagle's algorithm so the request goes out immediately instead of waiting
	            // to be coalesced.
	            client.setTcpNoDelay(true); 
	        } catch (SocketException errno) {
	            client.close();
	            _exception_msg = errno.getMessage();
	            return kErrorSetTcpNoDelayFailed;
	        }
	        
	        try {
	            // With linger off, close() returns at once and leaves any unsent data to the
	            // operating system.
	            client.setSoLinger(false, 0);
	        } catch (SocketException errno) {
	            client.close();
	            _exception_msg = errno.getMessage();
	            return kErrorSetTcpLingerFailed;
	        }
	        
	        // A timeout of zero or less leaves reads unbounded; otherwise each blocking read below
	        // may end in SocketTimeoutException.
	        if (timeout > 0) {
	            try {
	                client.setSoTimeout(timeout);
	            } catch (SocketException errno) {
	                client.close();
	                _exception_msg = errno.getMessage();
	                return kErrorSetTimeoutFailed;
	            }
	        }

	        // connect to server
	        InetAddress server_ip_addr = null;
	        try {
	            server_ip_addr = InetAddress.getByName(server_ip);
	        } catch (UnknownHostException errno) {
	            client.close();
	            _exception_msg = errno.getMessage();
	            return kErrorUnknownHost;
	        }

	        try {
	            InetSocketAddress server_addr = new InetSocketAddress(server_ip_addr, server_port);
	            // The same timeout bounds the connect; zero or less means connect without a limit.
	            client.connect(server_addr, Math.max(timeout, 0));
	        } catch (IOException errno) {
	            client.close();
	            _exception_msg = errno.getMessage();
	            return kErrorConnectFailed;
	        }            
	        
	        // send data
	        try {
	            OutputStream outgoing = client.getOutputStream();
	            outgoing.write(encoder.buffer(), 0, encoder.len());
	        } catch (IOException errno) {
	            client.close();
	            _exception_msg = errno.getMessage();
	            return kErrorSendDataFailed;
	        }

	        try {
	            InputStream incoming = client.getInputStream();
	            int offset = 0;
	            int ret = 0;

	            // receive message header (31 bytes)
	            while (offset < message_header.kMessageHeaderLen) {
	                ret = incoming.read(_recv_buf, offset, message_header.kMessageHeaderLen - offset);
	                if (ret < 0) {
	                    client.close();
	                    _exception_msg = "Read Message Header Failed";
	                    return kErrorRecvFailed;
	                }

	                offset += ret;
	            }

	            // check message version (at offset 28)
	            short version = (short)util.buf_to_int16(_recv_buf, message_header.kVersionPos);
	            // Rejects any reply whose version field differs from the one this code encodes,
	            // before the length field is trusted.
	            if (version != message_header.kMessageCoderVersion) {
	                client.close();
	                _exception_msg = "Response Message Version Invalid";
	                return kErrorRecvFailed;
	            }

	            // check message len (at offset 0)
	            int message_len = util.buf_to_int16(_recv_buf, message_header.kLenPos);
	            // A reply longer than the buffer is refused instead of overflowing it; with an
	            // 8192-byte buffer, a length field of 9000 fails here.
	            if (message_len > _recv_buf_size) {
	                client.close();
	                _exception_msg = "Response Message Len is Too Long";
	                return kErrorRecvFailed;
	            }

	            // receive the rest message
	            while (offset < message_len) {
	                ret = incoming.read(_recv_buf, offset, message_len - offset);
	                if (ret < 0) {
	                    client.close();
	                    _exception_msg = "Read Message Header Failed";
	                    return kErrorRecvFailed;
	                }

	                offset += ret;
	            }

	            // set the _recv_buf_len_ and exception message
	            _recv_buf_len = offset;
	            _exception_msg = "";
	        } catch (SocketTimeoutException errno) {
	            client.close();
	            _exception_msg = errno.getMessage();
	            return kErrorRecvTimeout;
	        } catch (IOException errno) {
	            client.close();
	            _exception_msg = errno.getMessage();
	            return kErrorRecvFailed;
	        }
	        
	        client.close();
		} catch (IOException errno) {
            _exception_msg = errno.getMessage();
            return kErrorCloseSocketFailed;
		}
	    return kSuccess;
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

		// add tlv item
		encoder.AddString(100, "I Love You，我爱你");
		encoder.AddInt16(101, 789);

		// send message and receive result
		tcp_request r = new tcp_request(8192, 100);
		System.out.println(System.currentTimeMillis());
		int ret = 0;
		for (int i = 0; i < 1; ++i) {
			ret = r.Request(encoder, "203.0.113.19", 14011);
		}
		System.out.println(System.currentTimeMillis());

		System.out.println("ret: " + ret + ", msg: " + r.exception_msg());
		System.out.println("Response Len: " + r.recv_buf_len());
		System.out.println("Response: " + util.buf_to_string(r.recv_buf(), r.recv_buf_len()));

		// Check is given the sent seq so the reply is matched to this request before its fields
		// are decoded; a non-positive result rejects it.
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
    public static final int kErrorConnectFailed = kSuccess - 7;
    public static final int kErrorSetTcpNoDelayFailed = kSuccess - 8;
    public static final int kErrorSetTcpLingerFailed = kSuccess - 9;
    public static final int kErrorCloseSocketFailed = kSuccess - 10;

    private byte[] _recv_buf = null;    // 接收缓冲区
    private int _recv_buf_size = 0;
    private int _recv_buf_len = 0;      // 返回数据长度
    private int _timeout = 0;           // 超时时间
    private String _exception_msg = null;
}

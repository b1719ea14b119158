package com.jd.wlogin.cc.agent;

import com.jd.wlogin.tools.message_header;
import com.jd.wlogin.tools.util;

/**
 * Ring buffer of 1 MiB. The size must stay a power of two because positions are masked with (_size
 * - 1). The positions only grow; their difference gives the used bytes, which stays correct across
 * int wraparound.
 */
public class FifoBuffer{
    private static final int kFifoBufferSize = 1024*1024;

    private byte[] _buf = null;
    private int _in_pos = 0;
    private int _out_pos = 0;
    private int _size = 0;

    public FifoBuffer() {
        _in_pos = 0;
        _out_pos = 0;
        _size = kFifoBufferSize;
        _buf = new byte[_size];
    }

	/**
	 * Copies one complete packet into buf, or returns -1 if fewer than the 31 header bytes or the
	 * full length from the first 2 header bytes are buffered. Nothing is consumed on failure. A
	 * length below the header takes the header alone; a packet longer than buf is consumed whole,
	 * and only its first buf.length bytes are copied.
	 */
	public int GetTotalPackage(byte[] buf) {
		byte[] tmp_buffer = new byte[4096];

		int msg_head_bytes = message_header.kMessageHeaderLen;
		int get_bytes = Query(tmp_buffer, msg_head_bytes);
		if (get_bytes < msg_head_bytes) {
			return -1;
		}

		int msg_total_len = Math.max(util.buf_to_int16(tmp_buffer, message_header.kLenPos), msg_head_bytes);

		get_bytes = Math.min(msg_total_len, UsedSize());
		if (get_bytes < msg_total_len) {
			return -1;
		}

		get_bytes = Get(buf, Math.min(msg_total_len, buf.length));
		_out_pos += msg_total_len - get_bytes;
		return get_bytes;
    }

    public int Put(byte[] buf, int bufLen) {
        int lengthToPut = Math.min(bufLen, AvailableSize());
        // The first copy runs up to the physical end of the array, the second wraps to index 0.
        // Input beyond the free space is dropped, and the return value says how much was taken.
        int len = Math.min(lengthToPut, _size - (_in_pos & (_size - 1)));
        System.arraycopy(buf, 0, _buf, _in_pos & (_size - 1), len);
        System.arraycopy(buf, len, _buf, 0, lengthToPut - len);
        _in_pos += lengthToPut;
        return lengthToPut;
    }

    public int Get(byte[] buf, int maxBufLen) {
        int lengthToGet = Math.min(maxBufLen, UsedSize());
        int len = Math.min(lengthToGet, _size - (_out_pos & (_size - 1)));
        System.arraycopy(_buf, _out_pos & (_size - 1), buf, 0, len);
        System.arraycopy(_buf, 0, buf, len, lengthToGet - len);
        _out_pos += lengthToGet;
        return lengthToGet;
    }

    /**
     * Like Get, but it does not advance _out_pos, so the data stays for a later Get.
     */
    private int Query(byte[] buf, int maxBufLen) {
        int lengthToGet = Math.min(maxBufLen, UsedSize());
        int len = Math.min(lengthToGet, _size - (_out_pos & (_size - 1)));
        System.arraycopy(_buf, _out_pos & (_size - 1), buf, 0, len);
        System.arraycopy(_buf, 0, buf, len, lengthToGet - len);
        return lengthToGet;
    }

    private int AvailableSize() {
        return _size - _in_pos + _out_pos;
    }

    private int UsedSize() {
        return _in_pos - _out_pos;
    }
}

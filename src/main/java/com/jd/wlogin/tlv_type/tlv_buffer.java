/*
 * Builds and parses byte sequences made of fixed-width integers and byte strings with a 16-bit
 * length prefix. The capacity constructor makes a growable writer whose cursor is _pos. The
 * array-wrapping constructors make a reader whose cursor _offset moves forward from _start_pos
 * within _real_len bytes. The integer byte conversion itself is left to util. No type marker is
 * written, so reads must repeat the exact order and widths of the writes.
 */
package com.jd.wlogin.tlv_type;

import com.jd.wlogin.tools.util;

import java.io.UnsupportedEncodingException;

public class tlv_buffer {
	/**
	 * 构走函数并为_buf申请一个指定容量的数组
	 */
	public tlv_buffer(int capacity) {
		_buf = new byte[capacity];
		_pos = 0;
		_max = capacity;
	}
	
	/**
	 * Shared by both modes: the Add methods write into it and the Get methods read from it.
	 */
	private byte[] _buf = null;
	private int _pos = 0;
	private int _max = 0;
	
	/**
	 * 在_buf中添加16位长度前缀及pos位置开始len长度的byte数组
	 */
	public void AddByteArrayWithLen(byte[] value, int pos, int len) {
		// A null array still writes a prefix, forced to 0, so GetByteArrayWithLen later returns an
		// empty array instead of failing.
		if(null == value) {
			len = 0;
		}
		AddInt16(len);
		AddByteArray(value, pos, len);
	}
	
	/**
	 * Grows only when the next write would pass _max. The new size is the smallest power of two,
	 * at least 64, that is no less than twice the bytes needed, and only the written bytes are
	 * copied over. Example: at _pos 2040 a 16-byte write needs 2056, doubled to 4112, so the array
	 * becomes 8192 bytes.
	 */
	private void ensureWritable(int minWritableBytes) {
		if (_pos + minWritableBytes <= _max) {
			return;
		}
		int newNeedMax = (_pos  + minWritableBytes) * 2;
		int newMax = 64;
		while(newMax < newNeedMax) {
			newMax <<= 1;
		}
		
		byte[] newBuf = new byte[newMax];
		System.arraycopy(_buf, 0, newBuf, 0, _pos);
		
		_buf = newBuf;
		_max = newMax;
	}

	/**
	 * 在_buf中添加pos位置len长度的byte数组
	 */
	private void AddByteArray(byte[] value, int pos, int len) {
		// A null array writes nothing at all, unlike AddByteArrayWithLen, which still writes its
		// prefix.
		if(null != value) {
			ensureWritable(len);
			System.arraycopy(value, pos, _buf, _pos, len);
			_pos += len;
		}
	}
	
	private void AddByteArray(byte[] value, int len) {
		AddByteArray(value, 0, len);
	}
	
	/**
	 * 在_buf中添加value数组
	 */
	private void AddByteArray(byte[] value) {
		if(null != value) {
			AddByteArray(value , value.length);
		}
	}
	
	/**
	 * 在_buf中添加一个8位整数
	 */
	public void AddInt8(int value) {
		ensureWritable(1);
		util.int8_to_buf(_buf, _pos, value);
		_pos += 1;
	}
	/**
	 * 在_buf中添加一个16位整数
	 */
	public void AddInt16(int value) {
		ensureWritable(2);
		util.int16_to_buf(_buf, _pos, value);
		_pos += 2;
	}
	
	/**
	 * 在_buf中添加一个32位整数
	 */
	public void AddInt32(int value) {
		ensureWritable(4);
		util.int32_to_buf(_buf, _pos, value);
		_pos += 4;
	}
	
	/**
	 * 在_buf中添加一个64位整数
	 */
	public void AddInt64(long value) {
		ensureWritable(8);
		util.int64_to_buf(_buf, _pos, value);
		_pos += 8;
	}
	
	/**
	 * 在_buf中添加带16位长度前缀、按charset_name编码的字符串
	 */
	public void AddString(String value, String charset_name) {
		// A null string is written as an empty one, and an unsupported charset also gives prefix 0
		// with no bytes. The prefix counts encoded bytes, not characters: in UTF-8, "ab" gets 2
		// and a single CJK character gets 3.
		if(value == null) {
			value = "";
		}
		byte[] str_bytes = null;
		try {
			str_bytes = value.getBytes(charset_name);
		} catch (UnsupportedEncodingException e){}
		if(null == str_bytes) {
			AddInt16(0);
		} else {
			AddInt16(str_bytes.length);
			AddByteArray(str_bytes);
		}
	}
	
	public void AddString(String value) {
		AddString(value, "UTF-8");
	}
	
	/**
	 * 在_buf中添加按charset_name编码的字符串字节，不带长度前缀
	 */
	public void AddStringByByteArray(String value, String charset_name) {
		// No length prefix is written, so the reader must already know the byte count and pass it
		// to GetStringFromByteArray.
		value = null == value ? "" : value;
		byte[] str_bytes = null;
		try {
			str_bytes = value.getBytes(charset_name);
		} catch (UnsupportedEncodingException e){}
		if(null != str_bytes) {
			AddByteArray(str_bytes);
		}
	}
	
	public void AddStringByByteArray(String value) {
		AddStringByByteArray(value, "UTF-8");
	}
	
	/**
	 * 清除_buf
	 */
	public void Clear() {
		// Allocates a new zeroed array of the current capacity and resets the write cursor as well
		// as the read state.
		_buf = new byte[_max];
		_pos = 0;
		_start_pos = 0;
		_offset = 0;
		_real_len = 0;
	}
	
	/**
	 * Returns the backing array itself, not a copy cut down to len().
	 */
	public byte[] buf() {
		return _buf;
	}

	private int _start_pos = 0;
	private int _offset = 0;
	private int _real_len = 0;
	
	/**
	 * 构走函数，通过已有的byte数组、起始位置、长度，实例化tlv_buffer类
	 */
	public tlv_buffer(byte[] buf, int pos, int len) {
		// The array is wrapped, not copied. _pos and _max stay 0, so len() reports 0 in this mode.
		_buf = buf;
		_start_pos = pos;
		_offset = 0;		
		_real_len = len;		
	}
	
	public tlv_buffer(byte[] buf, int len) {
		this(buf, 0, len);
	}
	
	public tlv_buffer(byte[] buf) {
		this(buf, 0, buf.length);
	}
	
	/**
	 * Counts the bytes written; the read cursor does not change it.
	 */
	public int len() {
		return _pos;
	}
	
	/**
	 * 获取当前_buf中的带有长度的byte数组
	 */
	public byte[] GetByteArrayWithLen() {
		// Returns null without moving the cursor when the prefix is missing. When the prefix is
		// there but the payload is short, it returns null after the cursor has already moved past
		// the prefix.
		if(_offset + 2 > _real_len) {
			return null;
		}
		int byte_array_len  = util.buf_to_int16(_buf, _start_pos + _offset);
		_offset += 2;
		if(_offset + byte_array_len > _real_len) {
			return null; 
		}
		byte[] buf = new byte[byte_array_len];
		System.arraycopy(_buf, _start_pos + _offset, buf, 0, byte_array_len);
		_offset += byte_array_len;
		
		return buf;
	}
	
	/**
	 * 获取当前_buf中的8位整数
	 */
	public Integer GetInt8() {
		// Each fixed-width read returns null and leaves _offset unchanged when fewer bytes than
		// its width remain within _real_len.
		if(_offset + 1 > _real_len) {
			return null;
		}
		Integer result = new Integer(util.buf_to_int8(_buf, _start_pos + _offset));
		_offset += 1;

		return result;
	}
	
	/**
	 * 获取当前_buf中的16位整数
	 */
	public Integer GetInt16() {
		if(_offset + 2 > _real_len) {
			return null;
		}
		Integer result = new Integer(util.buf_to_int16(_buf, _start_pos + _offset));
		_offset += 2;
		
		return result;
	}
	
	/**
	 * 获取当前_buf中的32位整数
	 */
	public Integer GetInt32() {
		if(_offset + 4 > _real_len) {
			return null;
		}
		Integer result = new Integer(util.buf_to_int32(_buf, _start_pos + _offset));
		_offset += 4;
		
		return result;
	}
	
	/**
	 * 获取当前_buf中的64位整数
	 */
	public Long GetInt64() {
		if(_offset + 8 > _real_len) {
			return null;
		}
		Long result = new Long(util.buf_to_int64(_buf, _start_pos + _offset));
		_offset += 8;

		return result;
	}
	
	/**
	 * 获取当前_buf中按charset_name编码、带16位长度前缀的字符串
	 */
	public String GetString(String charset_name) {
		// Same bounds rules as GetByteArrayWithLen. An unsupported charset also returns null after
		// the prefix has been consumed.
		if(_offset + 2 > _real_len) {
			return null;
		}
		int str_len = util.buf_to_int16(_buf, _start_pos + _offset);
		_offset += 2;
		if(_offset + str_len > _real_len) {
			return null;
		}
		String ret_str = null;
		try {		
		    ret_str = new String(_buf, _start_pos + _offset, str_len, charset_name);
		} catch (UnsupportedEncodingException e) {
			return null;
		}
		_offset += str_len;
		
		return ret_str;
	}
	
	public String GetString() {
		return GetString("UTF-8");
	}
	
	/**
	 * 获取当前_buf中的字节长度为byte_array_len，按charset_name编码的字符串
	 */
	public String GetStringFromByteArray(int byte_array_len, String charset_name) {
		// The length is checked only against the array itself, through the String constructor, and
		// not against _real_len. Callers must pass a length that fits in the data that remains.
		String ret_str = null;
		try {		
		    ret_str = new String(_buf, _start_pos + _offset, byte_array_len, charset_name);
		} catch (UnsupportedEncodingException e) {
			return null;
		}
		_offset += byte_array_len;
		
		return ret_str;
	}
	
	public String GetStringFromByteArray(int byte_array_len) {
		return GetStringFromByteArray(byte_array_len, "UTF-8");
	}
}

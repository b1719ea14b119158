/*
 * Parses one framed message. The static Check methods tell a reader whether a buffer holds a
 * complete message, and the constructor then reads the fixed header fields and indexes the body's
 * key, length and value attributes by key. Each attribute is stored as a position and length into
 * the original buffer, not copied, so the getters decode from that buffer on demand. Single
 * getters use the first occurrence of a key, Array getters return every occurrence in arrival
 * order, and all of them return null when the key is absent.
 */
package com.jd.wlogin.tools;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class message_decoder
{	
	// header is 31 bytes; protocol version 273 sits at offset 28
	public static int Check(byte[] buf, int len, int seq)
	{
		// Returns 0 to mean more bytes are needed, -1 for a version or sequence mismatch, and
		// otherwise the full message length; e.g. len 80 against a length field of 100 gives 0.
		if (len < message_header.kMessageHeaderLen) return 0;
		short version = (short) util.buf_to_int16(buf, message_header.kVersionPos);
		if (version != message_header.kMessageCoderVersion) return -1;
		int msg_len = util.buf_to_int16(buf, message_header.kLenPos);
		if (len < msg_len) return 0;
		// The sequence is checked only after the length, so a partial buffer reports 0 rather than
		// -1.
		if (seq != util.buf_to_int32(buf, message_header.kSeqPos)) return -1;
		return msg_len;
	}
	
	/**
	 * Follows the same result rules as the overload above but does not compare the sequence.
	 */
	public static int Check(byte[] buf, int len)
	{
		if (len < message_header.kMessageHeaderLen) return 0;
		short version = (short) util.buf_to_int16(buf, message_header.kVersionPos);
		if (version != message_header.kMessageCoderVersion) return -1;
		int msg_len = util.buf_to_int16(buf, message_header.kLenPos);
		if (len < msg_len) return 0;
		return msg_len;
	}

	/**
	 * Expects a buffer that Check has accepted: the header fields are read at fixed offsets, and
	 * the header's length field bounds the body scan.
	 */
	public message_decoder(byte[] buf)
	{
		_buf = buf;
		_header.len = (short) util.buf_to_int16(_buf, message_header.kLenPos);
		_header.uid = util.buf_to_int64(_buf, message_header.kUidPos);
		_header.partition = util.buf_to_int32(_buf, message_header.kPartitionPos);
		_header.seq = util.buf_to_int32(_buf, message_header.kSeqPos);
		_header.client_ip = util.buf_to_int32(_buf, message_header.kClientIpPos);
		_header.cmd = (short) util.buf_to_int16(_buf, message_header.kCmdPos);
		_header.sub_cmd = (short) util.buf_to_int16(_buf, message_header.kSubCmdPos);
		_header.app_id = (short) util.buf_to_int16(_buf, message_header.kAppIdPos);
		_header.version = (short) util.buf_to_int16(_buf, message_header.kVersionPos);
		_header.status = (byte) util.buf_to_int8(_buf, message_header.kStatusPos);
		_attr = new HashMap<Integer, ArrayList<message_attr_value>>();
		//分析属性
		int body_len = len() - message_header.kMessageHeaderLen;
		int offset = 0;
		int pos = message_header.kMessageHeaderLen + offset;
		int key = 0;
		int val_len = 0;
		
		// The loop stops when fewer than 4 bytes remain for an attribute header; e.g. body_len 10
		// with one attribute of value length 3 uses 7 bytes, leaving 3, so it ends.
		while(offset + kMessageAttrHeaderLen <= body_len)
		{			
			key = util.buf_to_int16(_buf, pos);
			pos += 2;
			val_len = util.buf_to_int16(_buf, pos);
			pos += 2;			
			// An attribute whose value would run past the body ends parsing, and the attributes
			// read before it are kept.
			if (offset + kMessageAttrHeaderLen + val_len > body_len)
			{
				break;
			}
			
			message_attr_value value = new message_attr_value(pos, val_len);
			Integer tlv_key = key;
			// Repeated keys are appended in order, so index 0 is always the first occurrence.
			if (!_attr.containsKey(tlv_key))
			{ 
				ArrayList<message_attr_value> arr_val = new ArrayList<message_attr_value>();
				arr_val.add(value);
				_attr.put(tlv_key, arr_val);				
			}
			else
			{
				ArrayList<message_attr_value> arr_val = _attr.get(tlv_key);
				arr_val.add(value);
			}
			
			// At the top of each pass pos equals the header length plus offset; both advance
			// together here to keep that true.
			offset += kMessageAttrHeaderLen + val_len;
			pos += val_len;
		}
	}
	
	public byte[] buffer()
	{
		return _buf;
	}
	
	public int len()
	{
		// The mask maps the stored short to 0..65535 so a length above 32767 is not read as
		// negative; e.g. a stored -1 gives 65535.
		return _header.len & 0xFFFF;
	}
	
	public long uid()
	{
		return _header.uid;
	}
	
	public int partition()
	{
		return _header.partition;
	}
	
	public int seq()
	{
		return _header.seq;
	}
	public int client_ip()
	{
		return _header.client_ip;
	}
	public short cmd()
	{
		return _header.cmd;
	}
	public short sub_cmd()
	{
		return _header.sub_cmd;
	}
	public short app_id()
	{
		return _header.app_id;
	}
	public short version()
	{
		return _header.version;
	}
	public byte status()
	{
		return _header.status;
	}

	/**
	 * Copies the first value for key into a new array, so later changes to the decoder's buffer do
	 * not reach the result.
	 */
	public byte[] GetByteArray(int key)
	{
		ArrayList<message_attr_value> arr_val = _attr.get(key);
		if (null == arr_val) return null;
		message_attr_value value = arr_val.get(0); 
		byte[] val_buf = new byte[value.len];
		System.arraycopy(_buf, value.pos, val_buf, 0, value.len);
		return val_buf;
	}
	
	/**
	 * Unlike GetByteArray, this returns a view on the shared buffer without copying it.
	 */
	public message_byte_array_result GetByteArrayByReference(int key)
	{
		ArrayList<message_attr_value> arr_val = _attr.get(key);
		if (null == arr_val) return null;
		message_attr_value value = arr_val.get(0); 
		
		return new message_byte_array_result(_buf,value.pos, value.len);
	}
	
	public ArrayList<message_byte_array_result> GetByteArrayArrayByReference(int key)
	{
		ArrayList<message_attr_value> arr_val = _attr.get(key);
		if (null == arr_val) return null;
		ArrayList<message_byte_array_result> result = new ArrayList<message_byte_array_result>();
		for(message_attr_value value : arr_val)
		{
			result.add(new message_byte_array_result(_buf,value.pos, value.len));
		}
		return result;
	}
	
	/**
	 * The integer getters decode from the start of the key's first value and return null, not
	 * zero, when the key is absent, so a caller can tell a missing value from 0.
	 */
	public Integer GetInt8(int key)
	{
		ArrayList<message_attr_value> arr_val = _attr.get(key);
		if (null == arr_val) return null;
		message_attr_value value = arr_val.get(0); 
		return new Integer(util.buf_to_int8(_buf, value.pos));
	}
	
	/**
	 * The Array forms decode each occurrence of key in arrival order.
	 */
	public ArrayList<Integer> GetInt8Array(int key)
	{
		ArrayList<message_attr_value> arr_val = _attr.get(key);
		if (null == arr_val) return null;
		ArrayList<Integer> result = new ArrayList<Integer>();
		for(int i = 0; i < arr_val.size(); ++i)
		{
			result.add(new Integer(util.buf_to_int8(_buf, arr_val.get(i).pos)));
		}
		return result;
	}
	
	public Integer GetInt16(int key)
	{
		ArrayList<message_attr_value> arr_val = _attr.get(key);
		if (null == arr_val) return null;
		message_attr_value value = arr_val.get(0); 
		return new Integer(util.buf_to_int16(_buf, value.pos));
	}
	
	public ArrayList<Integer> GetInt16Array(int key)
	{
		ArrayList<message_attr_value> arr_val = _attr.get(key);
		if (null == arr_val) return null;
		ArrayList<Integer> result = new ArrayList<Integer>();
		for(int i = 0; i < arr_val.size(); ++i)
		{
			result.add(new Integer(util.buf_to_int16(_buf, arr_val.get(i).pos)));
		}
		return result;
	}
	
	public Integer GetInt32(int key)
	{
		ArrayList<message_attr_value> arr_val = _attr.get(key);
		if (null == arr_val) return null;
		message_attr_value value = arr_val.get(0); 
		return new Integer(util.buf_to_int32(_buf, value.pos));
	}
	
	public ArrayList<Integer> GetInt32Array(int key)
	{
		ArrayList<message_attr_value> arr_val = _attr.get(key);
		if (null == arr_val) return null;
		ArrayList<Integer> result = new ArrayList<Integer>();
		for(int i = 0; i < arr_val.size(); ++i)
		{
			result.add(new Integer(util.buf_to_int32(_buf, arr_val.get(i).pos)));
		}
		return result;
	}
	
	/**
	 * Long holds the 64-bit value and still lets absence be reported as null.
	 */
	public Long GetInt64(int key)
	{
		ArrayList<message_attr_value> arr_val = _attr.get(key);
		if (null == arr_val) return null;
		message_attr_value value = arr_val.get(0); 
		return new Long(util.buf_to_int64(_buf, value.pos));
	}
	
	public ArrayList<Long> GetInt64Array(int key)
	{
		ArrayList<message_attr_value> arr_val = _attr.get(key);
		if (null == arr_val) return null;
		ArrayList<Long> result = new ArrayList<Long>();
		for(int i = 0; i < arr_val.size(); ++i)
		{
			result.add(new Long(util.buf_to_int64(_buf, arr_val.get(i).pos)));
		}
		return result;
	}

	/**
	 * Returns null both when the key is absent and when charset_name is not supported.
	 */
	public String GetString(int key, String charset_name)
	{
		ArrayList<message_attr_value> arr_val = _attr.get(key);
		if (null == arr_val) return null;
		message_attr_value value = arr_val.get(0);
		String ret_str = null;
		try
		{
			ret_str = new String(_buf, value.pos, value.len, charset_name);
		}
		catch(java.io.UnsupportedEncodingException e)
		{
			return null;
		}
		
		return ret_str;
	}

	public String GetString(int key)
	{
		return GetString(key, "UTF-8");
	}
	
	/**
	 * Copies each occurrence into its own new array, so none of them shares the decoder's buffer.
	 */
	public ArrayList<byte[]> GetByteArrayArray(int key)
	{
		ArrayList<message_attr_value> arr_val = _attr.get(key);
		if (null == arr_val) return null;
		ArrayList<byte[]> result = new ArrayList<byte[]>();
		for(int i = 0; i < arr_val.size(); ++i)
		{
			byte[] bytes = new byte[arr_val.get(i).len];
			System.arraycopy(_buf, arr_val.get(i).pos, bytes, 0, arr_val.get(i).len);
			result.add(bytes);
		}
		return result;
	}
	
	/**
	 * Occurrences that fail to decode are skipped, so the list can be shorter than the number of
	 * occurrences; with an unsupported charset it comes back empty.
	 */
	public ArrayList<String> GetStringArray(int key, String charset_name)
	{
		ArrayList<message_attr_value> arr_val = _attr.get(key);
		if (null == arr_val) return null;
		ArrayList<String> result = new ArrayList<String>();
		for(int i = 0; i < arr_val.size(); ++i)
		{
			String str_ret = null;
			try
			{
				str_ret = new String(_buf, arr_val.get(i).pos, arr_val.get(i).len, charset_name);
			}
			catch(java.io.UnsupportedEncodingException e)
			{
				continue;
			}
			result.add(str_ret);
		}
		return result;
	}

	public ArrayList<String> GetStringArray(int key)
	{
		return GetStringArray(key, "UTF-8");
	}

	/**
	 * pos is absolute in _buf and points past the 4-byte attribute header; len counts the value
	 * bytes only.
	 */
	class message_attr_value
	{
		public message_attr_value(int pos, int len)
		{
			this.pos = pos;
			this.len = len;
		}
		
		int pos = 0;
		int len = 0;
	};

	/**
	 * Each attribute header is a 2-byte key followed by a 2-byte value length.
	 */
	private static final short kMessageAttrHeaderLen = 4;	
	private byte[] _buf = null;
	private message_header _header = new message_header();
	/**
	 * Maps each key to its occurrences; the constructor builds it once, and the getters only read
	 * it.
	 */
	private Map<Integer, ArrayList<message_attr_value>> _attr = null;
}

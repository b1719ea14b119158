/*
 * Packs a session key and then an init vector into one byte value with AddString, and Decode reads
 * them back in the same order with GetString, so the two methods must keep matching field order.
 */
package com.jd.wlogin.tlv_type.open;

import com.jd.wlogin.tlv_type.tlv_buffer;

public class tlv_0x7f {
	public tlv_0x7f()
	{}
	
	public int Encode(String session_key, String init_vector) 
	{
		_session_key = session_key;
		_init_vector = init_vector;
		_value = new tlv_buffer(_max);
		_value.AddString(_session_key);
		_value.AddString(_init_vector);
		return 0;
	}

	public byte[] value()
	{
		return _value.buf();
	}
	
	public int len()
	{
		return _value.len();
	}
	
	public int Decode(byte[] buf, int pos, int len)
	{
		tlv_buffer decoder = new tlv_buffer(buf, pos, len);
		
		_session_key = decoder.GetString();
		if (null == _session_key) return -1;
		
		_init_vector = decoder.GetString();
		
		// -1 marks a missing session key and -2 a missing init vector, so a caller can tell which
		// field failed.
		if (null == _init_vector) return -2;
		
		return 0;
	}
	
	public String session_key()
	{
		return _session_key;
	}
	
	public String init_vector()
	{
		return _init_vector;
	}

	private String _session_key;
	private String _init_vector;
	private int _max = 512;
	private tlv_buffer _value = null;

}

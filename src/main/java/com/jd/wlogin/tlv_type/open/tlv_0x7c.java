/*
 * Moves one code string to and from bytes; each Encode call fills a fresh tlv_buffer that replaces
 * the last one, and Decode gives -1 if the len-byte span yields no string.
 */
package com.jd.wlogin.tlv_type.open;

import com.jd.wlogin.tlv_type.tlv_buffer;

public class tlv_0x7c 
{
	public tlv_0x7c()
	{}
	
	public int Encode(String code) 
	{
		_code = code;
		_value = new tlv_buffer(_max);
		_value.AddStringByByteArray(_code);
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
		
		_code = decoder.GetStringFromByteArray(len);
		if (null == _code) return -1;
		
		return 0;
	}
	
	public String code()
	{
		return _code;
	}
	
	private String _code;
	private int _max = 512;
	private tlv_buffer _value = null;
}

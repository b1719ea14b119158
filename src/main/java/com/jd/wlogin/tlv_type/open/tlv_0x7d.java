/*
 * Encodes and decodes one appsecret string: Encode keeps the string and writes it into a new
 * tlv_buffer read by value and len, and Decode turns len bytes at pos back into it.
 */
package com.jd.wlogin.tlv_type.open;

import com.jd.wlogin.tlv_type.tlv_buffer;

public class tlv_0x7d 
{
	public tlv_0x7d()
	{}
	
	public int Encode(String appsecret) 
	{
		_appsecret = appsecret;
		_value = new tlv_buffer(_max);
		_value.AddStringByByteArray(_appsecret);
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
		
		_appsecret = decoder.GetStringFromByteArray(len);
		if (null == _appsecret) return -1;
		
		return 0;
	}
	
	public String appsecret()
	{
		return _appsecret;
	}
	
	private String _appsecret;
	private int _max = 512;
	private tlv_buffer _value = null;
}

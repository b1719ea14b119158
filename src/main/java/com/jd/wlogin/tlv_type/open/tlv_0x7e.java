/*
 * Carries one openid string between text and bytes; value and len read the buffer Encode builds,
 * so Encode must run first, and Decode treats the whole len-byte span as the openid.
 */
package com.jd.wlogin.tlv_type.open;

import com.jd.wlogin.tlv_type.tlv_buffer;

public class tlv_0x7e 
{
	public tlv_0x7e()
	{}
	
	public int Encode(String openid) 
	{
		_openid = openid;
		_value = new tlv_buffer(_max);
		_value.AddStringByByteArray(_openid);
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
		
		_openid = decoder.GetStringFromByteArray(len);
		if (null == _openid) return -1;
		
		return 0;
	}
	
	public String openid()
	{
		return _openid;
	}
	
	private String _openid;
	private int _max = 512;
	private tlv_buffer _value = null;
}

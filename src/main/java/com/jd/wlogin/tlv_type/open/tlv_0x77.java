/*
 * Carries one access token between a string and a byte value: Encode builds a new tlv_buffer that
 * value and len read, so call it first, and Decode reads the token back.
 */
package com.jd.wlogin.tlv_type.open;

import com.jd.wlogin.tlv_type.tlv_buffer;

public class tlv_0x77 
{
	public tlv_0x77()
	{}
	
	public int Encode(String access_token) 
	{
		_access_token = access_token;
		_value = new tlv_buffer(_max);
		_value.AddStringByByteArray(_access_token);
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
		
		// All len bytes from pos form the token, and a null read gives -1.
		_access_token = decoder.GetStringFromByteArray(len);
		if (null == _access_token) return -1;
		
		return 0;
	}
	
	public String access_token()
	{
		return _access_token;
	}
	
	private String _access_token;
	private int _max = 512;
	private tlv_buffer _value = null;
}

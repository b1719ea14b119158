/*
 * Carries one scope string to and from bytes: Encode writes it into a new tlv_buffer that value
 * and len expose, and Decode reads the whole len-byte span, giving -1 on null.
 */
package com.jd.wlogin.tlv_type.open;

import com.jd.wlogin.tlv_type.tlv_buffer;

public class tlv_0x82 
{
	public tlv_0x82()
	{}
	
	public int Encode(String scope) 
	{
		_scope = scope;
		_value = new tlv_buffer(_max);
		_value.AddStringByByteArray(_scope);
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
				
		_scope = decoder.GetStringFromByteArray(len);
		if (null == _scope) return -1;
		
		return 0;
	}
	
	public String scope()
	{
		return _scope;
	}
	
	private String _scope;
	private int _max = 512;
	private tlv_buffer _value = null;
}

/*
 * Converts one app id string to and from a byte value; Encode must run before value or len because
 * _value stays null until then, and Decode takes the whole span as the id.
 */
package com.jd.wlogin.tlv_type.open;

import com.jd.wlogin.tlv_type.tlv_buffer;

public class tlv_0x7a 
{
	public tlv_0x7a()
	{}
	
	public int Encode(String app_id) 
	{
		_app_id = app_id;
		_value = new tlv_buffer(_max);
		_value.AddStringByByteArray(_app_id);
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
		
		_app_id = decoder.GetStringFromByteArray(len);
		if (null == _app_id) return -1;
		
		return 0;
	}
	
	public String app_id()
	{
		return _app_id;
	}
	
	private String _app_id;
	private int _max = 512;
	private tlv_buffer _value = null;
}

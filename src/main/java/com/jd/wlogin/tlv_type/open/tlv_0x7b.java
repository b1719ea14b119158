/*
 * Wraps one device key string as a byte value: Encode keeps the key and writes it into a new
 * tlv_buffer sized by _max, which value and len then expose.
 */
package com.jd.wlogin.tlv_type.open;

import com.jd.wlogin.tlv_type.tlv_buffer;

public class tlv_0x7b 
{
	public tlv_0x7b()
	{}
	
	public int Encode(String device_key) 
	{
		_device_key = device_key;
		_value = new tlv_buffer(_max);
		_value.AddStringByByteArray(_device_key);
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
		
		// Decode takes all len bytes from pos as the key and gives -1 on a null read.
		_device_key = decoder.GetStringFromByteArray(len);
		if (null == _device_key) return -1;
		
		return 0;
	}
	
	public String device_key()
	{
		return _device_key;
	}
	
	private String _device_key;
	private int _max = 512;
	private tlv_buffer _value = null;
}

/*
 * Wraps one string, returned by unionid(), as a TLV value. Encode writes it into a 256-sized
 * tlv_buffer, and Decode reads it back from a byte range.
 */
package com.jd.wlogin.tlv_type;

public class tlv_0x59
{
	public int Encode(String unionid)
	{
		this._unionid = unionid;
		this._value = new tlv_buffer(this._max);
		this._value.AddStringByByteArray(_unionid);
		return 0;
	}
	
	public byte[] value()
	{
		return this._value.buf();	
	}
	
	public int len()
	{
		return this._value.len();
	}
		
	public int Decode(byte[] buf, int pos, int len )
	{
		tlv_buffer decoder = new tlv_buffer(buf, pos, len);
		// The whole len-byte range becomes the string. A null result is stored and reported as -1.
		this._unionid = decoder.GetStringFromByteArray(len);
        if (null == this._unionid)
        {
            return -1;
        }
        return 0;
	}
	
	public String unionid()
	{
		return this._unionid;
	}
	
	private String _unionid = null;
	private int _max = 256;
	private tlv_buffer _value = null;
}

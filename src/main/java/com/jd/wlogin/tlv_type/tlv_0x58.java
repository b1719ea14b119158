/*
 * Wraps one string, returned by openid(), as a TLV value. Encode writes it into a 512-sized
 * tlv_buffer, and Decode reads it back from a byte range.
 */
package com.jd.wlogin.tlv_type;

public class tlv_0x58
{
	public int Encode(String openid)
	{
		this._openid = openid;
		this._value = new tlv_buffer(this._max);
		this._value.AddStringByByteArray(_openid);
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
		// All len bytes form the string. A null from the decoder gives -1, and _openid is left
		// null in that case.
		this._openid = decoder.GetStringFromByteArray(len);
        if (null == this._openid)
        {
            return -1;
        }
        return 0;
	}
	
	public String openid()
	{
		return this._openid;
	}
	
	private String _openid;
	private int _max = 512;
	private tlv_buffer _value = null;
}

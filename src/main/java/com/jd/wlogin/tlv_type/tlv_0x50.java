/*
 * Holds one 32-bit integer, exposed by type(), as a TLV value. Encode writes it into a 4-sized
 * tlv_buffer, and Decode reads it from a byte range.
 */
package com.jd.wlogin.tlv_type;

public class tlv_0x50
{
	public int Encode(int type)
	{
		this._type = type;
	    this._value = new tlv_buffer(this._max);
	    this._value.AddInt32(this._type);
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
       // Returns -1 and keeps the earlier _type when the decoder yields null.
       Integer temp = decoder.GetInt32();
       if (null == temp)
       {
           return -1;
       }

       this._type = temp;
       return 0;
	}
	
	public int type()
	{
		return this._type;
	}
	
	private int _type = 0;
	private int _max = 4;
	private tlv_buffer _value = null;
}

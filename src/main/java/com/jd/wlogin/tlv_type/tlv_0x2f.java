/*
 * Holds one 32-bit integer, exposed by ip(), as a TLV value. Encode writes it into a 4-sized
 * tlv_buffer, and Decode reads it from a byte range.
 */
package com.jd.wlogin.tlv_type;

public class tlv_0x2f
{
	public int Encode(int ip)
	{
		this._ip = ip;
		this._value = new tlv_buffer(this._max);
        this._value.AddInt32(this._ip);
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
       // A null from the decoder returns -1 and leaves the previous _ip unchanged.
       Integer temp = decoder.GetInt32();
       if (null == temp)
       {
           return -1;
       }

       this._ip = temp;
       return 0;
	}
	
	public int ip()
	{
		return this._ip;
	}
	
	private int _ip = 0;
	private int _max = 4;
	private tlv_buffer _value = null;
}

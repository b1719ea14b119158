/*
 * Holds one 32-bit integer, exposed by time(), as a TLV value. Encode writes it into a 4-sized
 * tlv_buffer, and Decode reads it from a byte range.
 */
package com.jd.wlogin.tlv_type;

public class tlv_0x30
{
	public int Encode(int time)
	{
		this._time = time;
		this._value = new tlv_buffer(this._max);
        this._value.AddInt32(this._time);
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
       // On a null from the decoder it returns -1 and keeps the earlier _time.
       Integer temp = decoder.GetInt32();
       if (null == temp)
       {
           return -1;
       }

       this._time = temp;
       return 0;
	}
	
	public int time()
	{
		return this._time;
	}
	
	private int _time = 0;
	private int _max = 4;
	private tlv_buffer _value = null;
}

/*
 * Packs two 32-bit integers, a refresh time and then an expire time, into an 8-sized tlv_buffer.
 * Decode reads them back in the same order.
 */
package com.jd.wlogin.tlv_type;

public class tlv_0xe
{
	public int Encode(int refresh_time, int expire_time)
	{
		this._refresh_time = refresh_time;
        this._expire_time = expire_time;
        this._value = new tlv_buffer(this._max);
        this._value.AddInt32(this._refresh_time);
        this._value.AddInt32(this._expire_time);
        return 0;
	}
	
	/**
	 * Needs a prior Encode, since _value starts null.
	 */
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
		// Returns -1 if the first integer cannot be read and -2 if the second cannot. On -2,
		// _refresh_time already holds the new value while _expire_time keeps its old one.
		tlv_buffer decoder = new tlv_buffer(buf, pos, len);
		Integer int_val = null;
	    if (null == (int_val = decoder.GetInt32()))
	    {
	        return -1;
	    }

	    this._refresh_time = int_val;
	    if (null == (int_val = decoder.GetInt32()))
	    {
	        return -2;
	    }

	    this._expire_time = int_val;
	    return 0;
	}
	
	public int refresh_time()
	{
		return this._refresh_time;
	}
	
	public int expire_time()
	{
		return this._expire_time;
	}
	
	private int _refresh_time = 0;
    private int _expire_time = 0;
    private int _max = 8;
    private tlv_buffer _value = null;
}

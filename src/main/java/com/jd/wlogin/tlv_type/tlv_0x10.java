/*
 * Wraps a single string as a TLV value. Encode writes it into a tlv_buffer sized by _max (256),
 * and Decode reads it back from a byte range into pin().
 */
package com.jd.wlogin.tlv_type;

public class tlv_0x10
{
	public int Encode(String pin)
	{
		this._pin = pin;
		this._value = new tlv_buffer(this._max);
        this._value.AddStringByByteArray(this._pin);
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
		
	/**
	 * Takes all len bytes as the string, and a null from the decoder is reported as -1.
	 */
	public int Decode(byte[] buf, int pos, int len )
	{
		tlv_buffer decoder = new tlv_buffer(buf, pos, len);
		this._pin = decoder.GetStringFromByteArray(len);
        if (null == this._pin)
        {
            return -1;
        }
        return 0;
	}
	
	public String pin()
	{
		return this._pin;
	}
	
	private String _pin = null;
	private int _max = 256;
	private tlv_buffer _value = null;
}

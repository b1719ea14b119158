/*
 * Wraps one string as a TLV value. Encode writes it into a 512-sized tlv_buffer, and Decode reads
 * it back from a byte range.
 */
package com.jd.wlogin.tlv_type;

public class tlv_0x17
{
	public int Encode( String jump_token_value )
	{
		this._jump_token_value = jump_token_value;
		this._value = new tlv_buffer(this._max);
		this._value.AddStringByByteArray(this._jump_token_value);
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
		
	/**
	 * Takes all len bytes as the string and returns -1 if the decoder yields null. value() and
	 * len() need a prior Encode, since _value starts null.
	 */
	public int Decode(byte[] buf, int pos, int len )
	{
		tlv_buffer decoder = new tlv_buffer(buf, pos, len);
		this._jump_token_value = decoder.GetStringFromByteArray(len);
        if (null == this._jump_token_value)
        {
            return -1;
        }
        return 0;
	}
	
	public String jump_token_value()
	{
		return this._jump_token_value;
	}
	
	private String _jump_token_value = null;
	private int _max = 512;
	private tlv_buffer _value = null;
}

/*
 * Packs four strings into one TLV value in this order: device name, brand, model and a reserve
 * field. Encode writes them into a 1024-sized tlv_buffer, and Decode reads them back in the same
 * order.
 */
package com.jd.wlogin.tlv_type;

// device info
public class tlv_0x48
{
	/**
	 * Needs a prior Encode, since value starts null.
	 */
	public byte[] value()
	{
		return this.value.buf();
	}
	
	public int len()
	{
		return this.value.len();
	}
	
	public int Encode(String device_name, String device_brand, String device_model, String reserve)
	{
	    this.device_name = device_name;
	    this.device_brand = device_brand;
	    this.device_model = device_model;
	    this.reserve = reserve;
	    this.value = new tlv_buffer(this._max);
	    this.value.AddString(this.device_name);
	    this.value.AddString(this.device_brand);
	    this.value.AddString(this.device_model);
	    this.value.AddString(this.reserve);
	    return 0;
	}
	
	public int Decode(byte[] buf, int pos, int len)
	{
		tlv_buffer decoder = new tlv_buffer(buf, pos, len);
	    // Stops at the first string the decoder cannot supply and returns -1 to -4 by position.
	    // Earlier fields keep what was read, and the failing one is set to null.
	    if (null == (this.device_name = decoder.GetString()))
	    {
	        return -1;
	    }
	
	    if (null == (this.device_brand = decoder.GetString()))
	    {
	        return -2;
	    }
	
	    if (null == (this.device_model = decoder.GetString()))
	    {
	        return -3;
	    }
	
	    if (null == (this.reserve = decoder.GetString()))
	    {
	        return -4;
	    }
	
	    return 0;
	}
	
	private String device_name;
	private String device_brand;
	private String device_model;
	private String reserve;
	private int _max = 1024;
	private tlv_buffer value = null;
}

/*
 * Packs scope, status and reserve, in that order, into a tlv_buffer sized by _max (1024), and
 * Decode reads the three back in the same order, stopping at the first field that cannot be read.
 */
package com.jd.wlogin.tlv_type.open;

import com.jd.wlogin.tlv_type.tlv_buffer;

public class tlv_0x81 
{
	public tlv_0x81()
	{
		
	}
	
	public byte[] value()  
	{
		return value.buf();
	}
	
	public int len()
	{
		return value.len();
	}
	
	public String getScope()
	{
		return scope;
	}
	
	public int getStatus()
	{
		return status;
	}
	
	public String getReserve()
	{
		return reserve;
	}
	
	public int Encode(String scope, int status, String reserve) 
	{
		this.scope = scope;
		this.status = status;
		this.reserve = reserve;
		value = new tlv_buffer(_max);
		this.value.AddString(this.scope);
		this.value.AddInt8(this.status);
		this.value.AddString(this.reserve);
		return 0;
	}
	
	public int Decode(byte[] buf, int pos, int len) 
	{
		tlv_buffer decoder = new tlv_buffer(buf, pos, len);
		
		scope = decoder.GetString();
		if (null == scope) return -1;
		
		// GetInt8 returns an Integer so a failed read shows as null; the codes -1, -2 and -3 name
		// the scope, status and reserve fields in turn.
		Integer status_tmp = decoder.GetInt8();
		if (null == status_tmp) return -2;
		status = status_tmp;
		
		reserve = decoder.GetString();
		if (null == reserve) return -3;
		
		return 0;
	}
	
	private String scope;
	private int status;
	private String reserve;
	private int _max = 1024;
	private tlv_buffer value = null;
}

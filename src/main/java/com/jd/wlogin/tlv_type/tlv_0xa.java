/*
 * Converts between a Base64 text token and its raw bytes, using Base64 flag 11 in both directions.
 * value() returns the decoded array itself rather than a tlv_buffer.
 */
package com.jd.wlogin.tlv_type;

import com.jd.wlogin.tools.Base64;

public class tlv_0xa
{
	public int Encode(String tgt)
	{
		this._tgt = tgt;
		
		try {
			this._value = Base64.decode(tgt, 11);
			if( null != this._value )
				this._len = this._value.length;
		} catch (IllegalArgumentException e) {
			// Malformed text throws IllegalArgumentException, which is reported as -1.
			return (-1);
		}
		
		return 0;
	}
	
	public byte[] value()
	{
		return this._value;	
	}
	
	public int len()
	{
		return this._len;
	}
		
	public int Decode(byte[] buf, int pos, int len )
	{
		// A null buf yields an empty tgt instead of null.
		if( null != buf )
			this._tgt = Base64.encodeToString(buf, pos, len, 11);
		else
			this._tgt = "";
		return 0;
	}
	
	public String tgt()
	{
		return this._tgt;
	}
	
	private String _tgt = null;
	private byte[] _value = null;
	private int _len = 0;
}

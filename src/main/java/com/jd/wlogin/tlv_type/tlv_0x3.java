/*
 * Carries error data as a TLV value: two 16-bit integers, an error version and code, then two
 * strings, a message and a user-facing message. Encode writes them in that order into a 256-sized
 * tlv_buffer. Decode reads the same order from a byte range, and the getters return the results.
 */
package com.jd.wlogin.tlv_type;

import com.jd.wlogin.tools.util;

public class tlv_0x3 {
	
	public int Encode( int err_ver, int err_code, String err_str, String user_err_str )
	{
		this._err_ver = err_ver;
	    this._err_code = err_code;
	    this._err_str = err_str;
	    this._user_err_str = user_err_str;
	    this._value = new tlv_buffer(this._max);
	    this._value.AddInt16(this._err_ver);
	    this._value.AddInt16(this._err_code);
	    // Each string passes through util.truncateString with a limit of 500 before writing, while
	    // the fields keep the text as given.
	    this._value.AddString(util.truncateString(this._err_str, 500));
	    this._value.AddString(util.truncateString(this._user_err_str, 500));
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
	    Integer int_val = null;
	    String str_val = null;
	    // A field that fails to read returns its own code, -1 to -4 in field order. Fields read
	    // before it keep their new values.
	    if (null == (int_val = decoder.GetInt16()))
	    {
	        return -1;
	    }
	
	    this._err_ver = int_val;
	    if (null == (int_val = decoder.GetInt16()))
	    {
	        return -2;
	    }
	
	    this._err_code = int_val;
	    if (null == (str_val = decoder.GetString()))
	    {
	        return -3;
	    }
	
	    this._err_str = str_val;
	    if (null == (str_val = decoder.GetString()))
	    {
	        return -4;
	    }
	
	    this._user_err_str = str_val;
	    return 0;
	}
	
	public int err_ver()
	{
		return this._err_ver;
	}
	
	public int err_code()
	{
		return this._err_code;
	}
	
	public String err_str()
	{
		return this._err_str;
	}
	
	public String user_err_str()
	{
		return this._user_err_str;
	}
	
	private int _err_ver;
    private int _err_code;
    private String _err_str;
    private String _user_err_str;
    private int _max = 256;
    private tlv_buffer _value = null;
}

/*
 * Packs a format version, an app id, eleven strings and a 32-bit sig into one TLV value, and
 * unpacks them again. Encode stores its arguments and writes, in this order, the version and app
 * id as 16-bit integers, eight strings, the sig, the SDK version from Constant, and the build and
 * partner strings, all into a 512-sized tlv_buffer. Decode reads the same layout from a byte
 * range. It reads the last three strings only when the stored version equals _dbbuf_ver.
 */
package com.jd.wlogin.tlv_type;

import com.jd.wlogin.tools.util;

public class tlv_0x8
{
	public int Encode( int app_id,
		    String client_type,
		    String os_ver,
		    String client_ver,
		    String screen,
		    String app_name,
		    String network_type,
		    String area,
		    String uuid,
		    int sig,
		    String build,
		    String partner )
	{
		this._app_id = app_id;
	    this._client_type = client_type;
	    this._os_ver = os_ver;
	    this._client_ver = client_ver;
	    this._screen = screen;
	    this._app_name = app_name;
	    this._network_type = network_type;
	    this._area = area;
	    this._uuid = uuid;
	    this._sig = sig;
	    this._build = build;
	    this._partner = partner;
	    this._value = new tlv_buffer(this._max);
	    // The version goes first so Decode can tell whether the trailing strings are present.
	    this._value.AddInt16(tlv_0x8._dbbuf_ver);
	    this._value.AddInt16(this._app_id);
	    // Each string is cut by util.truncateString before writing, to 100 for most and 256 for
	    // uuid and partner. The fields keep the values as given.
	    this._value.AddString(util.truncateString(client_type, 100));
	    this._value.AddString(util.truncateString(os_ver, 100));
	    this._value.AddString(util.truncateString(client_ver, 100));
	    this._value.AddString(util.truncateString(screen, 100));
	    this._value.AddString(util.truncateString(app_name, 100));
	    this._value.AddString(util.truncateString(network_type, 100));
	    this._value.AddString(util.truncateString(area, 100));
	    this._value.AddString(util.truncateString(uuid, 256));
	    this._value.AddInt32(this._sig);
	    // The SDK version comes from Constant, not from an argument, so Decode reads this slot
	    // without storing it.
	    this._value.AddString(Constant.kSdkVerion);
	    this._value.AddString(util.truncateString(build, 100));
	    this._value.AddString(util.truncateString(partner, 256));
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
		// Each field that cannot be read returns its own negative code in field order. Fields read
		// before it are already assigned.
		tlv_buffer decoder = new tlv_buffer(buf, pos, len);
		Integer int_val = null;
		String str_val = null;
	    if (null == ( int_val = decoder.GetInt16()))
	    {
	    	return -1;
	    }
	    
	    // Kept only locally. dbbuf_ver() returns the constant, not this decoded value.
	    int decode_dbbuf_ver = int_val;
	    if (null == (int_val = decoder.GetInt16()))
	    {
	    	return -2;
	    }

	    this._app_id = int_val;
	    if (null == (str_val = decoder.GetString()))
	    {
	    	return -3;
	    }

	    this._client_type = str_val;
	    if (null == (str_val = decoder.GetString()))
	    {
	    	return -4;
	    }

	    this._os_ver = str_val;
	    if (null == (str_val = decoder.GetString()))
	    {
	    	return -5;
	    }

	    this._client_ver = str_val;
	    if (null == (str_val = decoder.GetString()))
	    {
	    	return -7;
	    }

	    this._screen = str_val;
	    if (null == (str_val = decoder.GetString()))
	    {
	    	return -8;
	    }

	    this._app_name = str_val;
	    if (null == (str_val = decoder.GetString()))
	    {
	    	return -9;
	    }

	    this._network_type = str_val;
	    if (null == (str_val = decoder.GetString()))
	    {
	    	return -10;
	    }

	    this._area = str_val;
	    if (null == (str_val = decoder.GetString()))
	    {
	    	return -11;
	    }

	    this._uuid = str_val;
	    if (null == ( int_val = decoder.GetInt32()))
	    {
	    	return -12;
	    }

	    this._sig = int_val;
	    // Only data marked with version 3 carries the last three strings. Any other version
	    // returns 0 right after sig, and _build and _partner keep their earlier values. Example: a
	    // payload that starts with version 2 fills app id through sig only.
	    if (decode_dbbuf_ver == tlv_0x8._dbbuf_ver)
	    {
	        // This string is the SDK version that Encode writes. It is read to move past it and is
	        // not kept.
	        if (null == (str_val = decoder.GetString()))
	        {
	            return -13;
	        }
	        if (null == (str_val = decoder.GetString()))
	        {
	            return -14;
	        }
	        this._build = str_val;
	        if (null == (str_val = decoder.GetString()))
	        {
	            return -15;
	        }
	        this._partner = str_val;
	    }
	    
	    return 0;
	}
	
	public int dbbuf_ver()
	{
		return tlv_0x8._dbbuf_ver;
	}
	
	public int app_id()
	{
		return this._app_id;
	}
	
	public String client_type()
	{
		return this._client_type;
	}
	
	public String os_ver()
	{
		return this._os_ver;
	}
	
	public String client_ver()
	{
		return this._client_ver;
	}
	
	public String screen()
	{
		return this._screen;
	}
	
	public String app_name()
	{
		return this._app_name;
	}
	
	public String network_type()
	{
		return this._network_type;
	}
	
	public String area()
	{
		return this._area;
	}
	
	public String uuid()
	{
		return this._uuid;
	}
	
	public int sig()
	{
		return this._sig;
	}
	
	/**
	 * The format version that Encode writes first and Decode compares against.
	 */
	private static final int _dbbuf_ver = 3;
	private int _app_id;
    private String _client_type;
    private String _os_ver;
    private String _client_ver;
    private String _screen;
    private String _app_name;
    private String _network_type;
    private String _area;
    private String _uuid;
    private int _sig;
    private String _build;
    private String _partner;
    private int _max = 512;
    private tlv_buffer _value = null;
}

/*
 * Converts between a Base64 token string and the three fields packed inside it, in this order: a
 * string, a 16-bit integer and a length-prefixed byte array. Encode unpacks a token into pin(),
 * app_id() and token(). Decode packs the given fields into a 512-sized buffer and stores the
 * Base64 text for jump_token().
 */
package com.jd.wlogin.tlv_type;

import com.jd.wlogin.tools.Base64;

public class tlv_0x11
{
	public int Encode(String jump_token)
	{		
        byte[] decode_val = null;
		try {
			// Malformed text throws IllegalArgumentException, which is reported as -1. Fields that
			// then fail to read give -2, -3 or -4 in order.
			decode_val = Base64.decode(jump_token, 11);
		} catch (IllegalArgumentException e) {
			return -1;
		}
		
        tlv_buffer buf = new tlv_buffer(decode_val);

        String str_val = null;
        if (null == (str_val = buf.GetString()))
        {
            return -2;
        }
        this._pin = str_val;
        Integer int_val = null;
        if (null == ( int_val = buf.GetInt16()))
        {
            return -3;
        }
        this._app_id = int_val;
        byte[] byte_array_val = null;
        if (null == (byte_array_val = buf.GetByteArrayWithLen()))
        {
            return -4;
        }
        this._token = byte_array_val;
        return 0;
	}
	
	public String pin()
	{
		return this._pin;
	}
	
	public int app_id()
	{
		return this._app_id;
	}
	
	public byte[] token()
	{
		return this._token;
	}
	
	public int Decode(String pin, int app_id, byte[] buf, int pos, int len )
	{
		tlv_buffer encoder = new tlv_buffer(512);
        encoder.AddString(pin);
        encoder.AddInt16(app_id);
        encoder.AddByteArrayWithLen(buf, pos, len);
        this._jump_token = Base64.encodeToString(encoder.buf(), 0, encoder.len(), 11);
        return 0;
	}
	
	public String jump_token()
	{
		return this._jump_token;
	}
	
	private String _pin = null;
	private int _app_id = 0;
	private byte[] _token = null;
	private String _jump_token = null;
}

/*
 * Names a slice of a byte array by start position and length without copying the bytes; the array
 * is shared with whoever created this object.
 */
package com.jd.wlogin.tools;

public class message_byte_array_result 
{
	public message_byte_array_result(byte[] buf, int pos, int len)
	{
		_buf = buf;
		_pos = pos;
		_len = len;
	}
	
	public byte[] buf()
	{
		return _buf;
	}
	
	public int pos()
	{
		return _pos;
	}
	
	public int len()
	{
		return _len;
	}
	
	private byte[] _buf;
	private int _pos;
	private int _len;
}

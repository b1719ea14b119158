/*
 * Packs token data into one TLV value and unpacks it again: an access token string, a 32-bit
 * expiry, then refresh token, openid and scope strings, then an 8-bit type. Encode copies the
 * arguments into the fields and writes them in that order into a 512-sized tlv_buffer. Decode
 * reads the same order from a byte range, and the getters and setters work on the stored fields.
 */
package com.jd.wlogin.tlv_type;

public class tlv_0x1d
{
	public int Encode( final String accessToken, final int expireTime, final String refreshToken, final String openid, final String scope, final int type )
	{
		this.accessToken = accessToken;
		this.expireTime = expireTime;
		this.refreshToken = refreshToken;
		this.openid = openid;
		this.scope = scope;
		this.type = type;
		this.value = new tlv_buffer(this._max);
		this.value.AddString(this.accessToken);
		this.value.AddInt32(this.expireTime);
		this.value.AddString(this.refreshToken);
		this.value.AddString(this.openid);
		this.value.AddString(this.scope);
		this.value.AddInt8(this.type);
		return 0;
	}
	
	/**
	 * Reads the fields in the order Encode writes them and stops at the first one the decoder
	 * cannot supply, returning -1 through -5 or -7. Fields read before the failure stay assigned,
	 * and the failing one becomes null.
	 */
	public int Decode(byte[] buf, int pos, int len)
	{
		tlv_buffer decoder = new tlv_buffer(buf, pos, len);
		if (null == (this.accessToken = decoder.GetString()))
			return -1;
		
		if (null == (this.expireTime = decoder.GetInt32()))
			return -2;
		
		if (null == (this.refreshToken = decoder.GetString()))
			return -3;
		
		if (null == (this.openid = decoder.GetString()))
			return -4;
		
		if (null == (this.scope = decoder.GetString()))
			return -5;
		
		if (null == (this.type = decoder.GetInt8()))
			return -7;
		
		return 0;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public int getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(int expireTime) {
		this.expireTime = expireTime;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	public byte[] getValueBuf()
	{
		return this.value.buf();
	}
	
	public int getValueLen()
	{
		return this.value.len();
	}
	
	private String accessToken;
	/**
	 * Boxed so Decode can see a null from the decoder. getExpireTime and getType unbox their
	 * fields, so they throw NullPointerException until an Encode, a successful Decode or a setter
	 * has assigned a value.
	 */
	private Integer expireTime;
	private String refreshToken;
	private String openid;
	private String scope;
	private Integer type;
	private int _max = 512;
	private tlv_buffer value = null;
}

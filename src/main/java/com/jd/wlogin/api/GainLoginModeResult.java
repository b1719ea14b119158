/*
 * Plain holder filled by gainLoginMode and gainMLoginMode; the tests expect both calls to give the
 * same type, tokens, ids and userInfo for one user. Until a setter runs, type stays 0 and every
 * string stays null, so callers must check for null before use.
 */
package com.jd.wlogin.api;

/**
 * Login type with the access token, refresh token, openid, unionid and user info of gainLoginMode.
 */
public class GainLoginModeResult {
	/**
	 * Stays 0 until setType is called; the tests read 2 here for jd_alice.
	 */
	private int type = 0;
	private String accessToken = null;
	private String openid = null;
	private String refreshToken = null;
	private String unionid = null;
	private String userInfo = null;

	public int getType() {
		return this.type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getAccessToken() {
		return this.accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getOpenid() {
		return this.openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getRefreshToken() {
		return this.refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public String getUnionid() {
		return this.unionid;
	}

	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}

	public String getUserInfo() {
		return this.userInfo;
	}

	public void setUserInfo(String userInfo) {
		this.userInfo = userInfo;
	}
}

/*
 * Out-parameter for WLoginHelper.verifyJumpToken. It holds a pin, tgt and token value as strings,
 * which start null, plus two int times for tgt refresh and expiry.
 */
package com.jd.wlogin.api;

public class VerifyJumpTokenResult {
	private String pin = null;
	private String tgt = null;
	private String tokenValue = null;

	/**
	 * Both times start at 0, unlike the login results' levels, which start at -99999999, so an
	 * unset time cannot be told apart from one set to 0.
	 */
	private int tgtRefreshTime = 0;
	private int tgtExpireTime = 0;

	public String getPin() {
		return this.pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public String getTgt() {
		return this.tgt;
	}

	public void setTgt(String tgt) {
		this.tgt = tgt;
	}

	public int getTgtRefreshTime() {
		return this.tgtRefreshTime;
	}

	public void setTgtRefreshTime(int tgtRefreshTime) {
		this.tgtRefreshTime = tgtRefreshTime;
	}

	public int getTgtExpireTime() {
		return this.tgtExpireTime;
	}

	public void setTgtExpireTime(int tgtExpireTime) {
		this.tgtExpireTime = tgtExpireTime;
	}

	public String getTokenValue() {
		return this.tokenValue;
	}

	public void setTokenValue(String tokenValue) {
		this.tokenValue = tokenValue;
	}
}

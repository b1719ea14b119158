package com.jd.wlogin.api;

/**
 * Pin of a verified open-platform access token.
 */
public class VerifyOpenAccessTokenResult {
	/**
	 * Null until set. An unknown token gives a null result and status 11.
	 */
	private String pin = null;

	public String getPin() {
		return this.pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}
}

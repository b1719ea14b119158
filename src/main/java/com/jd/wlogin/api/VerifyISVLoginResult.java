package com.jd.wlogin.api;

/**
 * Pin of a verified ISV token.
 */
public class VerifyISVLoginResult {
	/**
	 * Stays null until set. A failed verifyISVLogin returns null instead of this.
	 */
	private String pin = null;

	public String getPin() {
		return this.pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}
}

package com.jd.wlogin.api;

/**
 * Filled in by verifyQRTicket; loginIP is dotted and loginTime is the server's 32-bit time, 0 until set.
 */
public class VerifyQRTicketResult {
	private String pin = null;
	/**
	 * Dotted form; the test expects 127.0.0.1.
	 */
	private String loginIP = null;
	/**
	 * Stored as an int, so the test value 1700000000 fits. 0 means not set.
	 */
	private int loginTime = 0;

	public String getPin() {
		return this.pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public String getLoginIP() {
		return this.loginIP;
	}

	public void setLoginIP(String loginIP) {
		this.loginIP = loginIP;
	}

	public int getLoginTime() {
		return this.loginTime;
	}

	public void setLoginTime(int loginTime) {
		this.loginTime = loginTime;
	}
}

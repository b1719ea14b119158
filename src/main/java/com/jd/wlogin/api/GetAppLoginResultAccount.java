package com.jd.wlogin.api;

/**
 * Pin and account of a verified wskey; both stay null until set.
 */
public class GetAppLoginResultAccount {
	private String pin = null;
	/**
	 * Filled by GetAppLoginAccount; the test expects an e-mail address here.
	 */
	private String account = null;

	public String getPin() {
		return this.pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public String getAccount() {
		return this.account;
	}

	public void setAccount(String account) {
		this.account = account;
	}
}

package com.jd.wlogin.api;

/**
 * Pin and vender id of a verified kpl key.
 */
public class VerifyKplLoginResult {
	private String pin = null;
	/**
	 * 0 until set. The test expects kRecvMsgDecodeFailed when a reply cannot be decoded.
	 */
	private long venderId = 0;

	public String getPin() {
		return this.pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public long getVenderId() {
		return this.venderId;
	}

	public void setVenderId(long venderId) {
		this.venderId = venderId;
	}
}

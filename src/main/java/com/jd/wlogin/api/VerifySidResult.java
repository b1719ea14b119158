package com.jd.wlogin.api;

/**
 * Holds the json that verifySid returns, null until set.
 */
public class VerifySidResult {
	/**
	 * verifySid can fill an instance passed in, or return a new one.
	 */
	private String json = null;

	public String getJson() {
		return this.json;
	}

	public void setJson(String json) {
		this.json = json;
	}
}

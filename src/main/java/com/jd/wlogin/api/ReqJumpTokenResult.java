/*
 * Out-parameter for WLoginHelper.reqJumpToken, holding a jump token and a URL; both read null
 * until a setter runs.
 */
package com.jd.wlogin.api;

public class ReqJumpTokenResult {
	private String jumpToken = null;
	private String url = null;

	public String getJumpToken() {
		return this.jumpToken;
	}

	public void setJumpToken(String jumpToken) {
		this.jumpToken = jumpToken;
	}

	public String getUrl() {
		return this.url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

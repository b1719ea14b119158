/*
 * Result object returned by both WLoginHelper.verifyH5Login overloads. It carries pin, cookies,
 * plus, JSON text and two int levels. The strings start null.
 */
package com.jd.wlogin.api;

public class VerifyH5LoginResult {
	private String pin = null;
	private String cookies = null;
	private String json = null;

	/**
	 * userLevel and riskLevel start at -99999999, the same starting value as in the other login
	 * result types. A level still at that value has not been set.
	 */
	private int userLevel = -99999999;
	private String plus = null;
	private int riskLevel = -99999999;

	public int getUserLevel() {
		return userLevel;
	}

	public void setUserLevel(int userLevel) {
		this.userLevel = userLevel;
	}

	public String getPlus() {
		return plus;
	}

	public void setPlus(String plus) {
		this.plus = plus;
	}

	public int getRiskLevel() {
		return riskLevel;
	}

	public void setRiskLevel(int riskLevel) {
		this.riskLevel = riskLevel;
	}

	public String getPin() {
		return this.pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public String getCookies() {
		return this.cookies;
	}

	public void setCookies(String cookies) {
		this.cookies = cookies;
	}

	public String getJson() {
		return this.json;
	}

	public void setJson(String json) {
		this.json = json;
	}
}

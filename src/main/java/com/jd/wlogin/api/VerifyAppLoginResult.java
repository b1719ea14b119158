/*
 * Result object returned by WLoginHelper.verifyAppLogin. It carries a pin, a plus string, JSON
 * text and two int levels, all changeable through plain setters.
 */
package com.jd.wlogin.api;

public class VerifyAppLoginResult {
	private String pin = null;

	/**
	 * Both levels start at -99999999 rather than 0, so a value still equal to that has not been
	 * set since construction.
	 */
	private int userLevel = -99999999;
	private String plus = null;
	private int riskLevel = -99999999;
	private String json = null;

	public int getUserLevel() {
		return this.userLevel;
	}

	public void setUserLevel(int userLevel) {
		this.userLevel = userLevel;
	}

	public String getPlus() {
		return this.plus;
	}

	public void setPlus(String plus) {
		this.plus = plus;
	}

	public int getRiskLevel() {
		return this.riskLevel;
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

	public String getJson() {
		return this.json;
	}

	public void setJson(String json) {
		this.json = json;
	}
}

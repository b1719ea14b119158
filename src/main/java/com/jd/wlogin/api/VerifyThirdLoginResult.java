/*
 * Result object returned by WLoginHelper.verifyFXLogin. It carries pin, plus, JSON text and two
 * int levels through plain getters and setters.
 */
package com.jd.wlogin.api;

public class VerifyThirdLoginResult {
	private String pin = null;

	/**
	 * The levels start at -99999999 and the strings at null, so a field still holding those was
	 * never set.
	 */
	private int userLevel = -99999999;
	private String plus = null;
	private int riskLevel = -99999999;
	private String json = null;

	public String getPin() {
		return this.pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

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

	public String getJson() {
		return this.json;
	}

	public void setJson(String json) {
		this.json = json;
	}
}

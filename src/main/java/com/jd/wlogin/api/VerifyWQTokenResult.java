/*
 * Result of verifyWQAuthTokn. The tests expect the same pin, user level, plus, risk level and json
 * as for other logins, and isDefaultPin true for jd_alice.
 */
package com.jd.wlogin.api;

public class VerifyWQTokenResult {
	private String pin = null;
	private boolean isDefaultPin = false;
	/**
	 * -99999999 marks a level that has not been set, so it cannot be confused with a real level
	 * such as 0; riskLevel starts the same way.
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

	public boolean getIsDefaultPin() {
		return this.isDefaultPin;
	}

	public void setIsDefaultPin(boolean isDefaultPin) {
		this.isDefaultPin = isDefaultPin;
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

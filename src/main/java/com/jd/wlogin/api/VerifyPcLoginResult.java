/*
 * Result object returned by WLoginHelper.verifyPcLogin, whichever of its two implementation paths
 * runs. It carries pin, plus, JSON text and two int levels through plain getters and setters.
 */
package com.jd.wlogin.api;

public class VerifyPcLoginResult {

    private String pin = null;

    /**
     * userLevel and riskLevel start at -99999999 and the strings at null, so those values mean the
     * field was never assigned.
     */
    private int userLevel = -99999999;
    private String plus = null;
    private int riskLevel = -99999999;
    private String json = null;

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

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getPin() {
        return this.pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

}

/*
 * Holds a caller's client description (client, OS and app versions, screen, uuid, app name,
 * network type, area, IP, build, partner, language) as plain strings, and is the type the
 * WLoginHelper verify methods take next to a token. The constructors replace a null argument with
 * an empty string, except for client, which is stored as given, and lang, which falls back to
 * "en_us". Setters store values unchanged, so null can reach any field after construction.
 * toString prints every field in declaration order.
 */
package com.jd.wlogin.api;

public class ClientInfo {
	private String client;
	private String osVersion;
	private String clientVersion;
	private String screen = "";
	private String uuid;
	private String appName;
	private String networkType;
	private String area = "";
	private String clientIp;
	private String build;
	private String partner;
	private String lang;

	/**
	 * Nine-argument form. Any null argument except client becomes "". build and partner are not
	 * taken, so they are set to "", and lang is set to "en_us". For example, new ClientInfo(null,
	 * null, "1.0", …) leaves client null and osVersion "".
	 */
	public ClientInfo(String client, String osVersion, String clientVersion,
			String screen, String uuid, String appName, String networkType,
			String area, String clientIp) {
		// client is the one argument copied without the null-to-"" check, so getClient can return
		// null after this constructor.
		this.client = client;
		this.osVersion = (null == osVersion ? "" : osVersion);
		this.clientVersion = (null == clientVersion ? "" : clientVersion);
		this.screen = (null == screen ? "" : screen);
		this.uuid = (null == uuid ? "" : uuid);
		this.appName = (null == appName ? "" : appName);
		this.networkType = (null == networkType ? "" : networkType);
		this.area = (null == area ? "" : area);
		this.clientIp = (null == clientIp ? "" : clientIp);
		this.build = "";
		this.partner = "";
		this.lang = "en_us";
	}

	/**
	 * Eleven-argument form. It adds build and partner under the same null-to-"" rule, and lang
	 * still defaults to "en_us".
	 */
	public ClientInfo(String client, String osVersion, String clientVersion,
			String screen, String uuid, String appName, String networkType,
			String area, String clientIp, String build, String partner) {
		this.client = client;
		this.osVersion = (null == osVersion ? "" : osVersion);
		this.clientVersion = (null == clientVersion ? "" : clientVersion);
		this.screen = (null == screen ? "" : screen);
		this.uuid = (null == uuid ? "" : uuid);
		this.appName = (null == appName ? "" : appName);
		this.networkType = (null == networkType ? "" : networkType);
		this.area = (null == area ? "" : area);
		this.clientIp = (null == clientIp ? "" : clientIp);
		this.build = (null == build ? "" : build);
		this.partner = (null == partner ? "" : partner);
		this.lang = "en_us";
	}

	/**
	 * Twelve-argument form. A null lang falls back to "en_us" rather than "", unlike every other
	 * argument.
	 */
	public ClientInfo(String client, String osVersion, String clientVersion,
			String screen, String uuid, String appName, String networkType,
			String area, String clientIp, String build, String partner,
			String lang) {
		this.client = client;
		this.osVersion = (null == osVersion ? "" : osVersion);
		this.clientVersion = (null == clientVersion ? "" : clientVersion);
		this.screen = (null == screen ? "" : screen);
		this.uuid = (null == uuid ? "" : uuid);
		this.appName = (null == appName ? "" : appName);
		this.networkType = (null == networkType ? "" : networkType);
		this.area = (null == area ? "" : area);
		this.clientIp = (null == clientIp ? "" : clientIp);
		this.build = (null == build ? "" : build);
		this.partner = (null == partner ? "" : partner);
		this.lang = (null == lang ? "en_us" : lang);
	}

	/**
	 * No-argument form. Every field, client included, starts as "" and lang as "en_us", so no
	 * getter returns null until a setter stores one.
	 */
	public ClientInfo() {
		this.client = "";
		this.osVersion = "";
		this.clientVersion = "";
		this.screen = "";
		this.uuid = "";
		this.appName = "";
		this.networkType = "";
		this.area = "";
		this.clientIp = "";
		this.build = "";
		this.partner = "";
		this.lang = "en_us";
	}

	public String getClient() {
		return this.client;
	}

	/**
	 * Each setter stores its argument as given, with none of the constructors' null substitution.
	 */
	public void setClient(String client) {
		this.client = client;
	}

	public String getOsVersion() {
		return this.osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getClientVersion() {
		return this.clientVersion;
	}

	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}

	public String getScreen() {
		return this.screen;
	}

	public void setScreen(String screen) {
		this.screen = screen;
	}

	public String getUuid() {
		return this.uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getAppName() {
		return this.appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getNetworkType() {
		return this.networkType;
	}

	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	public String getArea() {
		return this.area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getClientIp() {
		return this.clientIp;
	}

	public void setClientIp(String clientIp) {
		this.clientIp = clientIp;
	}

	public String getBuild() {
		return this.build;
	}

	public void setBuild(String build) {
		this.build = build;
	}

	public String getPartner() {
		return this.partner;
	}

	public void setPartner(String partner) {
		this.partner = partner;
	}

	public String getLang() {
		return this.lang;
	}

	/**
	 * setLang(null) leaves lang null, because the "en_us" fallback exists only in the
	 * constructors.
	 */
	public void setLang(String lang) {
		this.lang = lang;
	}

	@Override
	public String toString() {
		// Builds text of the form ClientInfo{client='a',osVersion='b',…,lang='en_us'}. A null
		// field prints as the text null inside the quotes, and values are not escaped, so a quote
		// inside a value blurs the field boundary.
		return "ClientInfo{" + "client='" + this.client +  "',osVersion='" + this.osVersion +  "',clientVersion='" + this.clientVersion +  "',screen='" + this.screen +  "',uuid='" + this.uuid +  "',appName='" + this.appName +  "',networkType='" + this.networkType +  "',area='" + this.area +  "',clientIp='" + this.clientIp +  "',build='" + this.build +  "',partner='" + this.partner +  "',lang='" + this.lang + "'}";
	}
}

/*
 * Caller-side description of a kpl client, passed to verifyKplLogin. The tests find its guid,
 * clientType and deviceModel again in tag 8 of the 0x304 sub 1 request, laid out by Tlv0x8. Every
 * field defaults to "" rather than null, so a caller can set only the fields it knows; the test
 * sets just four. A null KplClientInfo is refused with kInputParameterError, but each setter
 * accepts null for its own field.
 */
package com.jd.wlogin.api;

/**
 * Client description for verifyKplLogin; every field starts as "" and is filled by the caller's
 * setters.
 */
public class KplClientInfo {
	/**
	 * The fields from guid to reserve follow Tlv0x8's order, except that Tlv0x8 puts sdkVer, which
	 * this class lacks, between uuid and build.
	 */
	private String guid = "";
	private String clientType = "";
	private String osVer = "";
	private String clientVer = "";
	private String screen = "";
	private String appName = "";
	private String networkType = "";
	private String area = "";
	/**
	 * uuid is the last field before the sdkVer slot; in the test's encoded body it is the seventh
	 * string skipped after clientType.
	 */
	private String uuid = "";
	private String build = "";
	private String partner = "";
	private String latitude = "";
	private String longitude = "";
	private String imei = "";
	private String mac = "";
	private String openUdid = "";
	private String idfa = "";
	private String deviceName = "";
	private String deviceBrand = "";
	/**
	 * In the encoded body deviceModel comes after sdkVer and ten more strings; that is where the
	 * test reads back "model-x".
	 */
	private String deviceModel = "";
	private String unionid = "";
	private String subUnionid = "";
	private String ua = "";
	private String refer = "";
	private String cookie = "";
	private String eid = "";
	private String fp = "";
	private String reserve = "";
	private String clientIp = "";

	public String getGuid() {
		return this.guid;
	}

	/**
	 * Overwrites the "" default; the test's "guid-1" is the first string after the int16 version
	 * in tag 8.
	 */
	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getClientType() {
		return this.clientType;
	}

	/**
	 * The test's "android" comes out as the second encoded string, right after guid.
	 */
	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	public String getOsVer() {
		return this.osVer;
	}

	public void setOsVer(String osVer) {
		this.osVer = osVer;
	}

	public String getClientVer() {
		return this.clientVer;
	}

	public void setClientVer(String clientVer) {
		this.clientVer = clientVer;
	}

	public String getScreen() {
		return this.screen;
	}

	public void setScreen(String screen) {
		this.screen = screen;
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

	public String getUuid() {
		return this.uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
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

	public String getLatitude() {
		return this.latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return this.longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getImei() {
		return this.imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getMac() {
		return this.mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getOpenUdid() {
		return this.openUdid;
	}

	public void setOpenUdid(String openUdid) {
		this.openUdid = openUdid;
	}

	public String getIdfa() {
		return this.idfa;
	}

	public void setIdfa(String idfa) {
		this.idfa = idfa;
	}

	public String getDeviceName() {
		return this.deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDeviceBrand() {
		return this.deviceBrand;
	}

	public void setDeviceBrand(String deviceBrand) {
		this.deviceBrand = deviceBrand;
	}

	public String getDeviceModel() {
		return this.deviceModel;
	}

	/**
	 * Sets the value the test checks last, after skipping past sdkVer and the ten strings that
	 * follow it.
	 */
	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public String getUnionid() {
		return this.unionid;
	}

	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}

	public String getSubUnionid() {
		return this.subUnionid;
	}

	public void setSubUnionid(String subUnionid) {
		this.subUnionid = subUnionid;
	}

	public String getUa() {
		return this.ua;
	}

	public void setUa(String ua) {
		this.ua = ua;
	}

	public String getRefer() {
		return this.refer;
	}

	public void setRefer(String refer) {
		this.refer = refer;
	}

	public String getCookie() {
		return this.cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public String getEid() {
		return this.eid;
	}

	public void setEid(String eid) {
		this.eid = eid;
	}

	public String getFp() {
		return this.fp;
	}

	public void setFp(String fp) {
		this.fp = fp;
	}

	public String getReserve() {
		return this.reserve;
	}

	public void setReserve(String reserve) {
		this.reserve = reserve;
	}

	public String getClientIp() {
		return this.clientIp;
	}

	public void setClientIp(String clientIp) {
		this.clientIp = clientIp;
	}
}

/*
 * Serializes the kpl client fields for a request. The setters fill the fields, Encode writes them
 * into a new tlv_buffer, and value() and len() hand the bytes out. The tests decode tag 8 of the
 * 0x304 sub 1 request with exactly this layout: the version, then the strings in field order.
 * Setters do not re-encode, so Encode must run after the last setter and before value() or len().
 */
package com.jd.wlogin.tlv_type.kpl;

import com.jd.wlogin.tlv_type.tlv_buffer;

/**
 * Value body for the kpl client info type 0x0008: the TLV version, then every field as a
 * length-prefixed string in the order below.
 */
public class Tlv0x8 {
	/**
	 * Written first as an int16; the test reads back 1, the default.
	 */
	private short tlvVersion = 1;
	private String guid = null;
	private String clientType = null;
	private String osVer = null;
	private String clientVer = null;
	private String screen = null;
	private String appName = null;
	private String networkType = null;
	private String area = null;
	private String uuid = null;
	/**
	 * No KplClientInfo field feeds this slot; the test finds "3.0.8" here, the tenth string after
	 * the version.
	 */
	private String sdkVer = null;
	private String build = null;
	private String partner = null;
	private String latitude = null;
	private String longitude = null;
	private String imei = null;
	private String mac = null;
	private String openUdid = null;
	private String idfa = null;
	private String deviceName = null;
	private String deviceBrand = null;
	private String deviceModel = null;
	private String unionid = null;
	private String subUnionid = null;
	private String ua = null;
	private String refer = null;
	private String cookie = null;
	private String eid = null;
	private String fp = null;
	private String reserve = null;

	/**
	 * Stays null until the first Encode, so calling value() or len() earlier throws
	 * NullPointerException.
	 */
	private tlv_buffer _value = null;

	/**
	 * Each call starts a fresh buffer; null strings are written as empty.
	 */
	public int Encode() {
		// Replacing the buffer means a second Encode does not append to the bytes of the first.
		this._value = new tlv_buffer(1024);
		this._value.AddInt16(this.tlvVersion);
		// Readers take strings by position, so reordering or inserting a field here shifts every
		// later field. The test expects guid as the first string and deviceModel as the
		// twenty-first.
		this._value.AddString(this.guid);
		this._value.AddString(this.clientType);
		this._value.AddString(this.osVer);
		this._value.AddString(this.clientVer);
		this._value.AddString(this.screen);
		this._value.AddString(this.appName);
		this._value.AddString(this.networkType);
		this._value.AddString(this.area);
		this._value.AddString(this.uuid);
		this._value.AddString(this.sdkVer);
		this._value.AddString(this.build);
		this._value.AddString(this.partner);
		this._value.AddString(this.latitude);
		this._value.AddString(this.longitude);
		this._value.AddString(this.imei);
		this._value.AddString(this.mac);
		this._value.AddString(this.openUdid);
		this._value.AddString(this.idfa);
		this._value.AddString(this.deviceName);
		this._value.AddString(this.deviceBrand);
		this._value.AddString(this.deviceModel);
		this._value.AddString(this.unionid);
		this._value.AddString(this.subUnionid);
		this._value.AddString(this.ua);
		this._value.AddString(this.refer);
		this._value.AddString(this.cookie);
		this._value.AddString(this.eid);
		this._value.AddString(this.fp);
		// reserve closes the body. Nothing marks the end, so a reader must know the field count:
		// 29 strings after the version.
		this._value.AddString(this.reserve);

		// Always 0; no step here reports a failure.
		return 0;
	}

	public byte[] value() {
		return _value.buf();
	}

	public int len() {
		return _value.len();
	}

	/**
	 * Changing this changes the first two bytes of the body, the value the test asserts as 1.
	 */
	public void setTlvVersion(short tlvVersion) {
		this.tlvVersion = tlvVersion;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	public void setOsVer(String osVer) {
		this.osVer = osVer;
	}

	public void setClientVer(String clientVer) {
		this.clientVer = clientVer;
	}

	public void setScreen(String screen) {
		this.screen = screen;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setSdkVer(String sdkVer) {
		this.sdkVer = sdkVer;
	}

	public void setBuild(String build) {
		this.build = build;
	}

	public void setPartner(String partner) {
		this.partner = partner;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setOpenUdid(String openUdid) {
		this.openUdid = openUdid;
	}

	public void setIdfa(String idfa) {
		this.idfa = idfa;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setDeviceBrand(String deviceBrand) {
		this.deviceBrand = deviceBrand;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}

	public void setSubUnionid(String subUnionid) {
		this.subUnionid = subUnionid;
	}

	public void setUa(String ua) {
		this.ua = ua;
	}

	public void setRefer(String refer) {
		this.refer = refer;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public void setEid(String eid) {
		this.eid = eid;
	}

	public void setFp(String fp) {
		this.fp = fp;
	}

	public void setReserve(String reserve) {
		this.reserve = reserve;
	}
}

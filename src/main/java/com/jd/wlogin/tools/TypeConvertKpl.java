/*
 * Builds a Tlv0x8 from a KplClientInfo by copying each client field across one to one, then
 * encodes it so the returned object already holds its encoded form.
 */
package com.jd.wlogin.tools;

import com.jd.wlogin.api.KplClientInfo;
import com.jd.wlogin.tlv_type.Constant;
import com.jd.wlogin.tlv_type.kpl.Tlv0x8;

public class TypeConvertKpl 
{
	public static Tlv0x8 ClientInfo2Tlv0x8(KplClientInfo clientInfo)
	{
		// clientInfo must not be null, since the first getter call would throw a
		// NullPointerException.
		Tlv0x8 t8 = new Tlv0x8();
		// The TLV version is fixed at 1 here and is not taken from the client info.
		t8.setTlvVersion((short) 1);
		t8.setGuid(clientInfo.getGuid());
		t8.setClientType(clientInfo.getClientType());
		t8.setOsVer(clientInfo.getOsVer());
		t8.setClientVer(clientInfo.getClientVer());
		t8.setScreen(clientInfo.getScreen());
		t8.setAppName(clientInfo.getAppName());
		t8.setNetworkType(clientInfo.getNetworkType());
		t8.setArea(clientInfo.getArea());
		t8.setUuid(clientInfo.getUuid());
		// The SDK version comes from Constant.kSdkVerion, not from the caller's data.
		t8.setSdkVer(Constant.kSdkVerion);
		t8.setBuild(clientInfo.getBuild());
		t8.setPartner(clientInfo.getPartner());
		t8.setLatitude(clientInfo.getLatitude());
		t8.setLongitude(clientInfo.getLongitude());
		t8.setImei(clientInfo.getImei());
		t8.setMac(clientInfo.getMac());
		t8.setOpenUdid(clientInfo.getOpenUdid());
		t8.setIdfa(clientInfo.getIdfa());
		t8.setDeviceName(clientInfo.getDeviceName());
		t8.setDeviceBrand(clientInfo.getDeviceBrand());
		t8.setDeviceModel(clientInfo.getDeviceModel());
		t8.setUnionid(clientInfo.getUnionid());
		t8.setSubUnionid(clientInfo.getSubUnionid());
		t8.setUa(clientInfo.getUa());
		t8.setRefer(clientInfo.getRefer());
		t8.setCookie(clientInfo.getCookie());
		t8.setEid(clientInfo.getEid());
		t8.setFp(clientInfo.getFp());
		t8.setReserve(clientInfo.getReserve());
		// Encode runs after every setter, so the encoding is built from the complete field set.
		t8.Encode();
		return t8;
	}
}

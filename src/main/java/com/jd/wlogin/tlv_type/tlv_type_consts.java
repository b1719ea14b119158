/*
 * Lists the TLV type codes as named int constants and has no behavior. All 53 values are distinct
 * and fit in one byte; the largest is 0xA9. The list is not sorted by value: kTlvTypeLanguage 0x68
 * follows 0x6A, and kTlvTypeOpenid 0x58 sits among the 0x7x codes. Check the whole class for a
 * free code before adding one.
 */
package com.jd.wlogin.tlv_type;

public class tlv_type_consts {
	public static final int kTlvTypeJDAccountPassword = 0x2;
	public static final int kTlvTypeErrorMsg  = 0x3;
	public static final int kTlvTypeGuid = 0x4;
	/**
	 * kTlvTypeClientInfo and kTlvTypePin have the same values as in KplTlvTypeConstant, but
	 * kTlvTypeUserInfo here is 0x94, while KplTlvTypeConstant's is 0x0006.
	 */
	public static final int	kTlvTypeClientInfo = 0x08;	
	public static final int kTlvTypeTgt = 0x0A;
	public static final int kTlvTypeTgtRefreshTime = 0x0E;
	public static final int kTlvTypeAuthCodeData = 0x0F;
	public static final int kTlvTypePin = 0x10;
	public static final int	kTlvTypeJumpToken = 0x11;
	public static final int kTlvTypeClientAuthCode  = 0x12;
	public static final int kTlvTypeLimitTime = 0x15;
	public static final int kTlvTypeVerifyJumpTokenDestAppId  = 0x16;
	public static final int kTlvTypeJumpTokenValue  = 0x17;
	public static final int kTlvTypeAccount  = 0x18;
	public static final int	 kTlvTypeMobileNum = 0x19;
	public static final int kTlvTypeQuickRegPwd = 0x1A;
	public static final int kTlvTypeQuickRegPwdExpireTime = 0x1B;



	public static final int kTlvTypeWXCodeInfo = 0x1C;
	public static final int	kTlvTypeAccessTokenInfo = 0x1D;
	public static final int kTlvTypeUrl = 0x1E;

	public static final int kTlvTypeNikName = 0x1F;
	public static final int kTlvTypeQQOpenid  = 0x20;
	public static final int  kTlvTypeQRTicket = 0x25;

	public static final int kTlvTypeCookies = 0x2C;
	public static final int kTlvTypeA4 = 0x2E;
	public static final int kTlvTypeIp = 0x2F;
	public static final int kTlvTypeTime = 0x30;
	public static final int kTlvTypeSid = 0x31;
	public static final int	kTlvTypeJson = 0x35;
	public static final int kTlvTypeNeedType = 0x44;
	public static final int kTlvTypeIdcId = 0x49;
	public static final int kTlvTypeIdcSwitchTime = 0x4A;
	public static final int	kTlvTypeLoginType = 0x50;
	public static final int kTlvTypeUnionid = 0x59;
	public static final int kTlvTypeTicketPc = 0x5F;

	public static final int kTlvTypeUserLevel = 0x61;
	public static final int	kTlvTypePlus = 0x62;
	public static final int kTlvTypeRiskLevel = 0x63;
	public static final int	kTlvTypeISVToken = 0x6A;
	public static final int	kTlvTypeLanguage = 0x68;
	public static final int	kTlvTypeWQBiz = 0x75;
	public static final int	kTlvTypeWQAuthToken = 0x76;
	public static final int kTlvTypeIsDefaultPin = 0x79;
	public static final int kTlvTypeToken = 0x77;
	public static final int kTlvTypeOpenid = 0x58;
	public static final int kTlvTypeOpenScope = 0x82;
	public static final int kTlvTypeOpenAppid =0x7A;
	public static final int kTlvTypeOpenCode =0x7C;
	public static final int kTlvTypeOpenAppSecret =0x7D;
	public static final int kTlvTypeOpenSessionKey =0x7F;

	public static final int kTlvTypeMThirdTicket = 0x91;
	public static final int kTlvTypeUserInfo = 0x94;
	public static final int kTlvTypeClientIp = 0xA9;
}

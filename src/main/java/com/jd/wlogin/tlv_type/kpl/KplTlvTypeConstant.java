/*
 * Five distinct int type codes; kTlvTypeClientInfo and kTlvTypePin equal their namesakes in
 * tlv_type_consts.
 */
package com.jd.wlogin.tlv_type.kpl;

public class KplTlvTypeConstant {
	public static final int kTlvTypeShopId		  = 0x0001;
	public static final int kTlvTypeA5		          = 0x0005;
	public static final int kTlvTypeUserInfo        =0x0006;
	public static final int	kTlvTypeClientInfo 	  = 0x0008;
	public static final int kTlvTypePin             =0x0010;
}

/*
 * Holds shared size limits and the SDK version string that tlv_0x8 writes into its payload.
 */
package com.jd.wlogin.tlv_type;

public class Constant {
	public static final int kMaxTlvLen 		=	2048;
    public static final int kMaxPinLen  	=	2048;
    public static final int kMaxCookieLen   =	4096;
    public static final String kSdkVerion 	=   "3.0.8";
}

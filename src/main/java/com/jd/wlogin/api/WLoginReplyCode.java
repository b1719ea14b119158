/*
 * Integer reply codes declared as public static final ints in a class with no methods. SUCCESS is
 * 0 and FAILED is 1. The values are not contiguous: 9, 10, 14 and 77 are absent. Declaration order
 * is not numeric order, and no two constants share a value. Because the fields are compile-time
 * constants, Java inlines their values into code that reads them, so changing a number here needs
 * every caller recompiled.
 */
package com.jd.wlogin.api;

public class WLoginReplyCode {
	/**
	 * 0 is the single success value, so a returned code can be tested against this one constant
	 * instead of against each failure code.
	 */
	public static final int REPLY_CODE_SUCCESS = 0;

	public static final int REPLY_CODE_FAILED = 1;

	public static final int REPLY_CODE_A1_INVALID = 2;

	public static final int REPLY_CODE_NEED_AUTH_CODE = 3;

	public static final int REPLY_CODE_A1_OVERTIME = 4;

	public static final int REPLY_CODE_ACCOUNT_SYS_ERROR = 5;

	public static final int REPLY_CODE_PWD_ERROR = 6;

	public static final int REPLY_CODE_ACCOUNT_NOT_EXIST = 7;

	public static final int REPLY_CODE_FORBID_LOGIN = 8;

	public static final int REPLY_CODE_A2_INVALID = 11;

	public static final int REPLY_CODE_A2_OVERTIME_FOR_TIME = 12;

	public static final int REPLY_CODE_A2_OVERTIME_FOR_CHANGE_PWD = 13;

	/**
	 * At 206, this sits far from the other A2 codes, 11–13, so a range check from 11 to 13 would
	 * miss it.
	 */
	public static final int REPLY_CODE_A2_OVERTIME_FOR_SECURITY = 206;

	public static final int REPLY_CODE_WRONG_AUTH_CODE = 15;

	public static final int REPLY_CODE_AUTH_CODE_SYS_ERROR = 16;

	public static final int REPLY_CODE_PIC_SIGN_INVALID = 17;

	public static final int REPLY_CODE_RESPONSE_AUTH_CODE_TOO_FAST = 18;

	public static final int REPLY_CODE_TOKEN_INVALID = 19;

	public static final int REPLY_CODE_TOKEN_OVERTIME = 20;

	public static final int REPLY_CODE_TOKEN_NOT_EXIST = 21;

	public static final int REPLY_CODE_PHONE_HAS_REG = 22;

	public static final int REPLY_CODE_REG_FREQUENT = 23;

	public static final int REPLY_CODE_MESSAGE_SYS_ERROR = 24;

	public static final int REPLY_CODE_MESSAGE_PWD_ERROR = 25;

	public static final int REPLY_CODE_REG_SYS_ERROR = 26;

	public static final int REPLY_CODE_REG_ERROR = 27;

	public static final int REPLY_CODE_PHONE_FORMAT_ERROR = 28;

	public static final int REPLY_CODE_PHONE_NOT_EXIST = 29;

	public static final int REPLY_CODE_MESSAGE_PWD_OVERTIME = 30;

	public static final int REPLY_CODE_MESSAGE_PWD_HAS_SUBMIT = 31;

	/**
	 * The QR ticket codes 58–59 and the A4 codes 94–97 are declared before 65–81, which is why the
	 * numbers jump back down below.
	 */
	public static final int REPLY_CODE_QRTICKET_INVALID = 58;

	public static final int REPLY_CODE_QRTICKET_EXPIRED = 59;

	public static final int REPLY_CODE_A4_INVALID = 94;

	public static final int REPLY_CODE_A4_EXPIRED = 95;

	public static final int REPLY_CODE_A4_EXPIRED_FOR_CHANGE_PWD = 96;

	public static final int REPLY_CODE_A4_EXPIRED_FOR_SECURITY = 97;

	/**
	 * 65 through 81 form one run with 77 absent. A range test over it must skip 77 to match only
	 * declared codes.
	 */
	public static final int REPLY_CODE_MESSAGE_ENCODER_ERROR = 65;

	public static final int REPLY_CODE_MESSAGE_DECODER_ERROR = 66;

	public static final int REPLY_CODE_TLV_ENCODER_ERROR = 67;

	public static final int REPLY_CODE_TLV_DECODER_ERROR = 68;

	public static final int REPLY_CODE_A1_ENCODER_ERROR = 69;

	public static final int REPLY_CODE_A1_DECODER_ERROR = 70;

	public static final int REPLY_CODE_A2_ENCODER_ERROR = 71;

	public static final int REPLY_CODE_A2_DECODER_ERROR = 72;

	public static final int REPLY_CODE_INSERT_TTC_ERROR = 73;

	public static final int REPLY_CODE_GET_TTC_ERROR = 74;

	public static final int REPLY_CODE_SET_TTC_ERROR = 75;

	public static final int REPLY_CODE_EMPTY_RESULT = 76;

	public static final int REPLY_CODE_PASSPY_INIT_ERROR = 78;

	public static final int REPLY_CODE_NOT_EXIST_CMD = 79;

	public static final int REPLY_CODE_TOKEN_ENCODER_EEROR = 80;

	public static final int REPLY_CODE_TOKEN_DECODER_EEROR = 81;

	/**
	 * 127 is the second-largest value here; only the 206 A2 code is higher.
	 */
	public static final int REPLY_CODE_CGI_ERROR = 127;
}

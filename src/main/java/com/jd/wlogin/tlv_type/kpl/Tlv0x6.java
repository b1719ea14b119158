/*
 * Holds one user record of 22 fields and turns it into a flat byte sequence, or back again,
 * through tlv_buffer. Encode writes the fields in a fixed order of two 64-bit integers, eight
 * 32-bit integers and twelve length-prefixed strings, mixed together. Decode reads them back in
 * that same order, so the two methods must be changed together. Fields are filled by the
 * constructors, the long Encode overload, the setters or Decode. Encode() must run before value()
 * or len(), which read the buffer it builds.
 */
package com.jd.wlogin.tlv_type.kpl;

import com.jd.wlogin.tlv_type.tlv_buffer;

public class Tlv0x6 {
	/**
	 * Boxed types let Decode report a missing field as null. A numeric field that is still null
	 * when Encode() or its getter runs throws NullPointerException on unboxing.
	 */
	private Long   userId = null;
	private String pin = null;
	private Long   venderId = null;
	private String loginName = null;
	private Integer regMode = null;
	private Integer userType = null;

	private String userMember = null;
	private String email = null;
	private Integer emailFlag = null;
	private String mobile = null;
	private Integer mobileFlag = null;

	private Integer regTime = null;
	private Integer regIp = null;

	private String nickName = null;
	private Integer gendar = null;
	private String birthday = null;
	private String flagInfo = null;
	private String avatarUrl1 = null;
	private String avatarUrl2 = null;
	private String avatarUrl3 = null;

	private Integer status = null;
	private String reserve = null;

	/**
	 * Output of the last Encode(). It stays null until Encode() runs, and Decode never touches it.
	 */
	private tlv_buffer _value = null;
	
	/**
	 * Leaves every field null, so each numeric field must be set by a setter or by Decode before
	 * Encode() can succeed.
	 */
	public Tlv0x6() {
	}
	
	/**
	 * Maps shopId to venderId, regType to regMode and gender to gendar; every other argument goes
	 * to the field of the same name. Nothing is encoded until Encode() is called.
	 */
	public Tlv0x6(long userId, String pin, long shopId, String loginName, int regType, int userType,
			String userMember, String email, int emailFlag, String mobile, int mobileFlag, int regTime, int regIp,
			String nickName, int gender, String birthday, String flagInfo, String avatarUrl1, String avatarUrl2,
			String avatarUrl3, int status, String reserve) {
		this.userId = userId;
		this.pin = pin;
		this.venderId = shopId;
		this.loginName = loginName;
		this.regMode = regType;
		this.userType = userType;

		this.userMember = userMember;
		this.email = email;
		this.emailFlag = emailFlag;
		this.mobile = mobile;
		this.mobileFlag = mobileFlag;

		this.regTime = regTime;
		this.regIp = regIp;

		this.nickName = nickName;
		this.gendar = gender;
		this.birthday = birthday;
		this.flagInfo = flagInfo;
		this.avatarUrl1 = avatarUrl1;
		this.avatarUrl2 = avatarUrl2;
		this.avatarUrl3 = avatarUrl3;

		this.status = status;
		this.reserve = reserve;
	}

	/**
	 * Uses the same argument-to-field mapping as the full constructor, then encodes. The result is
	 * always 0 because Encode() has no failure return.
	 */
	public int Encode(long userId, String pin, long shopId, String loginName, int regType, int userType, 
			String userMember, String email, int emailFlag, String mobile, int mobileFlag, int regTime, int regIp,
			String nickName, int gender, String birthday, String flagInfo, String avatarUrl1, String avatarUrl2,
			String avatarUrl3, int status, String reserve) {
		this.userId = userId;
		this.pin = pin;
		this.venderId = shopId;
		this.loginName = loginName;
		this.regMode = regType;
		this.userType = userType;
		
		this.userMember = userMember;
		this.email = email;
		this.emailFlag = emailFlag;
		this.mobile = mobile;
		this.mobileFlag = mobileFlag;
		
		this.regTime = regTime;
		this.regIp = regIp;

		this.nickName = nickName;
		this.gendar = gender;
		this.birthday = birthday;
		this.flagInfo = flagInfo;
		this.avatarUrl1 = avatarUrl1;
		this.avatarUrl2 = avatarUrl2;
		this.avatarUrl3 = avatarUrl3;
		
		this.status = status;
		this.reserve = reserve;
		
		return Encode();
	}

	public int Encode() {
		// Each call starts a fresh 2048-byte buffer, which tlv_buffer grows as needed, so encoding
		// again replaces the previous output rather than appending to it.
		this._value = new tlv_buffer(2048);
		// This order defines the byte layout and must match Decode step for step. With every
		// string empty the record is 72 bytes: two 8-byte longs, eight 4-byte ints and twelve
		// 2-byte length prefixes.
		this._value.AddInt64(this.userId.longValue()); //1
		this._value.AddString(this.pin); //2
		this._value.AddInt64(this.venderId.longValue()); //3
		this._value.AddString(this.loginName); //4
		this._value.AddInt32(this.regMode.intValue()); //5
		this._value.AddInt32(this.userType.intValue()); //6

		this._value.AddString(this.userMember); //7
		this._value.AddString(this.email); //8
		this._value.AddInt32(this.emailFlag.intValue()); //9
		this._value.AddString(this.mobile); //10
		this._value.AddInt32(this.mobileFlag.intValue()); //11

		this._value.AddInt32(this.regTime.intValue()); //12
		this._value.AddInt32(this.regIp.intValue()); //13

		// AddString writes a null string as a zero-length prefix, so it decodes as an empty
		// string, not null. These unnumbered fields carry on as 14 to 22, matching Decode's error
		// codes.
		this._value.AddString(this.nickName);
		this._value.AddInt32(this.gendar);
		this._value.AddString(this.birthday);
		this._value.AddString(this.flagInfo);
		this._value.AddString(this.avatarUrl1);
		this._value.AddString(this.avatarUrl2);
		this._value.AddString(this.avatarUrl3);
		this._value.AddInt32(this.status);
		this._value.AddString(this.reserve);

		return 0;
	}
	
	/**
	 * Reads the fields in Encode's order from the len bytes that start at pos. It returns 0, or
	 * the negative position of the first field that cannot be read; a buffer that ends right after
	 * pin fails on venderId and returns -3. Fields before the failing one are already overwritten,
	 * later ones keep their old values, and bytes after reserve are ignored.
	 */
	public int Decode(byte[] buf, int pos, int len) {
		tlv_buffer decoder = new tlv_buffer(buf, pos, len);
		// Each assignment doubles as the test, because the decoder returns null when too few bytes
		// remain for the next field.
		if (null == (this.userId = decoder.GetInt64())) {
			return -1;
		}
		if (null == (this.pin = decoder.GetString())) {
			return -2;
		}
		if (null == (this.venderId = decoder.GetInt64())) {
			return -3;
		}
		if (null == (this.loginName = decoder.GetString())) {
			return -4;
		}
		if (null == (this.regMode = decoder.GetInt32())) {
			return -5;
		}
		if (null == (this.userType = decoder.GetInt32())) {
			return -6;
		}

		if (null == (this.userMember = decoder.GetString())) {
			return -7;
		}
		if (null == (this.email = decoder.GetString())) {
			return -8;
		}
		if (null == (this.emailFlag = decoder.GetInt32())) {
			return -9;
		}
		if (null == (this.mobile = decoder.GetString())) {
			return -10;
		}
		if (null == (this.mobileFlag = decoder.GetInt32())) {
			return -11;
		}

		if (null == (this.regTime = decoder.GetInt32())) {
			return -12;
		}
		if (null == (this.regIp = decoder.GetInt32())) {
			return -13;
		}

		if (null == (this.nickName = decoder.GetString())) {
			return -14;
		}
		if (null == (this.gendar = decoder.GetInt32())) {
			return -15;
		}
		if (null == (this.birthday = decoder.GetString())) {
			return -16;
		}
		if (null == (this.flagInfo = decoder.GetString())) {
			return -17;
		}
		if (null == (this.avatarUrl1 = decoder.GetString())) {
			return -18;
		}
		if (null == (this.avatarUrl2 = decoder.GetString())) {
			return -19;
		}
		if (null == (this.avatarUrl3 = decoder.GetString())) {
			return -20;
		}
		if (null == (this.status = decoder.GetInt32())) {
			return -21;
		}
		if (null == (this.reserve = decoder.GetString())) {
			return -22;
		}

		return 0;
	}

	/**
	 * Returns the whole backing array, which is normally longer than the encoded data; only the
	 * first len() bytes belong to the record. Throws NullPointerException if Encode() has not run.
	 */
	public byte[] value() {
		return _value.buf();
	}
	
	/**
	 * Number of bytes written by the last Encode().
	 */
	public int len() {
		return _value.len();
	}
	
	/**
	 * Unboxes the field, so it throws NullPointerException if userId was never set or decoded.
	 * Every other getter that returns a primitive behaves the same way.
	 */
	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public long getVenderId() {
		return venderId;
	}

	public void setVenderId(long venderId) {
		this.venderId = venderId;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public int getRegMode() {
		return regMode;
	}

	public void setRegMode(int regType) {
		this.regMode = regType;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public String getUserMember() {
		return userMember;
	}

	public void setUserMember(String userMember) {
		this.userMember = userMember;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getEmailFlag() {
		return emailFlag;
	}

	public void setEmailFlag(int emailFlag) {
		this.emailFlag = emailFlag;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getMobileFlag() {
		return mobileFlag;
	}

	public void setMobileFlag(int mobileFlag) {
		this.mobileFlag = mobileFlag;
	}

	public int getRegTime() {
		return regTime;
	}

	public void setRegTime(int regTime) {
		this.regTime = regTime;
	}

	public int getRegIp() {
		return regIp;
	}

	public void setRegIp(int regIp) {
		this.regIp = regIp;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getGendar() {
		return gendar;
	}

	public void setGendar(int gendar) {
		this.gendar = gendar;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getFlagInfo() {
		return flagInfo;
	}

	public void setFlagInfo(String flagInfo) {
		this.flagInfo = flagInfo;
	}

	public String getAvatarUrl1() {
		return avatarUrl1;
	}

	public void setAvatarUrl1(String avatarUrl1) {
		this.avatarUrl1 = avatarUrl1;
	}

	public String getAvatarUrl2() {
		return avatarUrl2;
	}

	public void setAvatarUrl2(String avatarUrl2) {
		this.avatarUrl2 = avatarUrl2;
	}

	public String getAvatarUrl3() {
		return avatarUrl3;
	}

	public void setAvatarUrl3(String avatarUrl3) {
		this.avatarUrl3 = avatarUrl3;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getReserve() {
		return reserve;
	}

	public void setReserve(String reserve) {
		this.reserve = reserve;
	}

}

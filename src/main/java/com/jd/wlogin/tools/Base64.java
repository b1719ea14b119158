package com.jd.wlogin.tools;

/**
 * Base64 with flag bits, handed to java.util.Base64; output is never wrapped, whether or not
 * NO_WRAP is given.
 */
public class Base64 {
	public static final int NO_PADDING = 1;
	public static final int NO_WRAP = 2;
	public static final int URL_SAFE = 8;

	/**
	 * Padding is optional on input; bad input throws IllegalArgumentException.
	 */
	public static byte[] decode(String str, int flags)
	{
		// Only URL_SAFE matters on decode; the other flag bits are ignored.
		if ((flags & URL_SAFE) != 0)
			return java.util.Base64.getUrlDecoder().decode(str);
		return java.util.Base64.getDecoder().decode(str);
	}

	public static String encodeToString(byte[] input, int offset, int len, int flags)
	{
		java.util.Base64.Encoder encoder = (flags & URL_SAFE) != 0 ? java.util.Base64.getUrlEncoder() : java.util.Base64.getEncoder();
		// Without NO_PADDING the output is padded with '=' to a multiple of 4 chars. For example,
		// 5 bytes give 8 chars.
		if ((flags & NO_PADDING) != 0)
			encoder = encoder.withoutPadding();
		// The JDK encoder takes whole arrays only, so the slice is copied out. offset + len past
		// the end throws IndexOutOfBoundsException.
		byte[] part = new byte[len];
		System.arraycopy(input, offset, part, 0, len);
		return encoder.encodeToString(part);
	}
}

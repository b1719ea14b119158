/*
 * Static helpers for fixed-width big-endian integer packing, IPv4 string and int conversion,
 * random values, byte-for-byte string conversion, local IPv4 listing and CRC-32. The only state
 * they share is one Random.
 */
package com.jd.wlogin.tools;

import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Random;
import java.util.zip.CRC32;

/**
 * Byte, ip and string helpers shared by the coders; integers are written and read in network order
 * (big-endian).
 */
public class util {
	private static final Random _rand = new Random();

	public static void int8_to_buf(byte[] buf, int pos, int value)
	{
		buf[pos] = (byte) value;
	}

	public static void int16_to_buf(byte[] buf, int pos, int value)
	{
		// Only the low 16 bits of value are kept; 0x12345 writes 0x23 then 0x45.
		buf[pos] = (byte) (value >> 8);
		buf[pos + 1] = (byte) value;
	}

	public static void int32_to_buf(byte[] buf, int pos, int value)
	{
		// Byte i takes bits 24-8i and up; 0x01020304 is written as 01 02 03 04.
		for (int i = 0; i < 4; ++i)
			buf[pos + i] = (byte) (value >> (24 - 8 * i));
	}

	public static void int64_to_buf(byte[] buf, int pos, long value)
	{
		for (int i = 0; i < 8; ++i)
			buf[pos + i] = (byte) (value >> (56 - 8 * i));
	}

	// unsigned, 0 .. 255
	public static int buf_to_int8(byte[] buf, int pos)
	{
		return buf[pos] & 0xFF;
	}

	// unsigned, 0 .. 65535
	public static int buf_to_int16(byte[] buf, int pos)
	{
		return ((buf[pos] & 0xFF) << 8) | (buf[pos + 1] & 0xFF);
	}

	public static int buf_to_int32(byte[] buf, int pos)
	{
		// Four bytes fill all 32 bits, so a first byte of 0x80 or more gives a negative int; FF FF
		// FF FF reads as -1.
		int value = 0;
		for (int i = 0; i < 4; ++i)
			value = (value << 8) | (buf[pos + i] & 0xFF);
		return value;
	}

	public static long buf_to_int64(byte[] buf, int pos)
	{
		long value = 0;
		for (int i = 0; i < 8; ++i)
			value = (value << 8) | (buf[pos + i] & 0xFF);
		return value;
	}

	// "a.b.c.d" -> a in the high byte; empty or malformed gives 0
	public static int string_to_ip(String ip)
	{
		if (null == ip)
			return 0;
		String[] parts = ip.split("\\.");
		if (parts.length != 4)
			return 0;
		int value = 0;
		try {
			for (String part : parts) {
				int b = Integer.parseInt(part);
				if (b < 0 || b > 255)
					return 0;
				value = (value << 8) | b;
			}
		} catch (NumberFormatException e) {
			return 0;
		}
		return value;
	}

	public static String ip_to_string(int ip)
	{
		return ((ip >>> 24) & 0xFF) + "." + ((ip >>> 16) & 0xFF) + "." + ((ip >>> 8) & 0xFF) + "." + (ip & 0xFF);
	}

	// non-negative
	public static int get_rand_32()
	{
		// Returns 0 to Integer.MAX_VALUE - 1; the bound itself is never returned.
		return _rand.nextInt(Integer.MAX_VALUE);
	}

	// count distinct values from 0 .. n-1
	public static ArrayList<Integer> get_nonredundant_rand(int n, int count)
	{
		ArrayList<Integer> all = new ArrayList<Integer>();
		for (int i = 0; i < n; ++i)
			all.add(i);
		Collections.shuffle(all, _rand);
		// Shuffling the full list keeps the picks distinct. A count above n yields all n values,
		// and a negative count makes subList throw.
		return new ArrayList<Integer>(all.subList(0, Math.min(n, count)));
	}

	public static String truncateString(String str, int max)
	{
		// Cuts by UTF-16 char count, not by bytes; null passes through unchanged.
		if (null == str || str.length() <= max)
			return str;
		return str.substring(0, max);
	}

	// byte for byte, so string_to_buf gives the same bytes back
	public static String buf_to_string(byte[] buf, int len)
	{
		try {
			// ISO-8859-1 maps each byte 0..255 to one char, so bytes survive the round trip. len
			// must not exceed buf.length.
			return new String(buf, 0, len, "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	public static byte[] string_to_buf(String str)
	{
		try {
			return str.getBytes("ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	public static ArrayList<String> get_local_ip()
	{
		ArrayList<String> ip_list = new ArrayList<String>();
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			// A null enumeration or an exception leaves the list empty, and only IPv4 addresses
			// are kept.
			while (null != interfaces && interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addrs = interfaces.nextElement().getInetAddresses();
				while (addrs.hasMoreElements()) {
					InetAddress addr = addrs.nextElement();
					if (addr instanceof Inet4Address)
						ip_list.add(addr.getHostAddress());
				}
			}
		} catch (Exception e) {
			// no interface list: empty
		}
		return ip_list;
	}

	public static int crc32(String str)
	{
		CRC32 crc = new CRC32();
		try {
			crc.update(str.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			return 0;
		}
		// CRC32 gives an unsigned 32-bit value in a long. The cast keeps its bits, so values above
		// 0x7FFFFFFF come out negative.
		return (int) crc.getValue();
	}
}

/*
 * Builds a binary message in a growable byte array: a fixed 31-byte header first, then records of
 * a 2-byte key, a 2-byte length and the value bytes. Each header setter writes its value both into
 * the message_header mirror and into the array. Each Add method appends a record at _pos, then
 * rewrites the header's length field with the new end position. Clear resets the header and
 * position but keeps the current array.
 */
package com.jd.wlogin.tools;

import java.io.UnsupportedEncodingException;

public class message_encoder {
	private static final int	kDefaultMaxBytes = 16 * 1024; // 默认长度16K 

	private int _max; // buffer最大长度
	private int _pos; // 指向buffer下一个未填写数据的地址
	/**
	 * Holds the header in bytes 0 to 30 and records after it; it is swapped for a larger array
	 * when a record does not fit.
	 */
	private byte[] _buf;
	/**
	 * Mirror of the header values, read back by the getters without decoding the buffer.
	 */
	private message_header _header;
	
	public message_encoder(int max_len)
	{
		_max = 0;
		_pos = 0;
		_buf = null;
		_header = null;
		
		// A capacity below the header length is raised to it, so the header writes in Reset_
		// always fit.
		if ( max_len < message_header.kMessageHeaderLen)
			max_len = message_header.kMessageHeaderLen;
		
		_max = max_len;
		_buf = new byte[_max];
		_header = new message_header();
		Reset_();
	}
	
	public message_encoder() {
		this(kDefaultMaxBytes);
	}
	
	public short getCmd() {
		return _header.cmd;
	}
	
	public short getAppId() {
		return _header.app_id;
	}
	
	public short getSubCmd() {
		return _header.sub_cmd;
	}
	
	private void Reset_()
	{
		// Records start right after the header, so an empty message is 31 bytes long.
		_pos = message_header.kMessageHeaderLen;
		UpdateLen_(message_header.kMessageHeaderLen);
		set_uid(0L);
		set_partition(0);
		set_seq(0);
		set_client_ip(0);
		set_cmd((short) 0);
		set_sub_cmd((short) 0);
		set_app_id((short) 0);
		// Version has no public setter; it is always written as kMessageCoderVersion here.
		_header.version = message_header.kMessageCoderVersion;
		util.int16_to_buf(_buf, message_header.kVersionPos, _header.version);
		set_status((byte) 0);
	}
	
	private void UpdateLen_(int pos)
	{
		// The position is narrowed to 16 bits, so the stored length keeps only the low 16 bits of
		// _pos.
		_header.len = (short)pos;
		util.int16_to_buf(_buf, message_header.kLenPos, _header.len);
	}
	
	public void set_uid(long uid)
	{
		_header.uid = uid;
		util.int64_to_buf(_buf, message_header.kUidPos, _header.uid);
	}
	
	public void set_partition(int partition)
	{
		_header.partition = partition;
		util.int32_to_buf(_buf, message_header.kPartitionPos, _header.partition);
	}
	
	public void set_seq(int seq)
	{
		_header.seq = seq;
		util.int32_to_buf(_buf, message_header.kSeqPos, _header.seq);
	}
	
	public void set_client_ip(int client_ip)
	{
		_header.client_ip = client_ip;
		util.int32_to_buf(_buf, message_header.kClientIpPos, _header.client_ip);
	}
	
	public void set_cmd(short cmd)
	{
		_header.cmd = cmd;
		util.int16_to_buf(_buf, message_header.kCmdPos, _header.cmd);
	}
	
	public void set_sub_cmd(short sub_cmd)
	{
		_header.sub_cmd = sub_cmd;
		util.int16_to_buf(_buf, message_header.kSubCmdPos, _header.sub_cmd);
	}
	
	public void set_app_id(short app_id)
	{
		_header.app_id = app_id;
		util.int16_to_buf(_buf, message_header.kAppIdPos, _header.app_id);
	}
	
	public void set_status(byte status)
	{
		_header.status = status;
		util.int8_to_buf(_buf, message_header.kStatusPos, _header.status);
	}
	
	public void Clear()
	{
		Reset_();
	}
	
	/**
	 * Returns the live array, which may be longer than the message; only the first len() bytes are
	 * meaningful, and a reference taken earlier goes stale once the array grows.
	 */
	public byte[] buffer() {
		return _buf;
	}
	
	public int len() {
		return _pos;
	}
	
	public int seq() {
		return _header.seq;
	}
	
	
	private void ensureWritable(int minWritableBytes)
	{
		if(_pos + minWritableBytes <= _max) {
			return ;
		}
		
		// Picks the smallest power of two from 64 up that reaches twice the needed size: with _pos
		// 31 and 8 bytes needed, 78 is required and the array becomes 128 bytes.
		int newNeedMax = (_pos + minWritableBytes) * 2;
		int newMax = 64;
		while ( newMax < newNeedMax)
			newMax = newMax << 1;
		
		byte[] newBuf = new byte[newMax];
		// Only bytes up to _pos have been written, so only those are copied.
		System.arraycopy(_buf, 0, newBuf, 0, _pos);
		
		_buf = newBuf;
		_max = newMax;
		
		return;
	}
	
	
	public void AddByteArray(int key, byte[] value)
	{
		// value's length is read here, so null values must go through the other overloads.
		AddByteArray(key, value, value.length);
	}
	
	public void AddByteArray(int key, byte[] value, int len)
	{
		AddByteArray(key, value, 0, len);
	}
	
	private void AddByteArray(int key, byte[] value, int pos, int len)
	{
		// Space is reserved for the requested length before clamping, so the reservation may
		// exceed what is written.
		ensureWritable(4 + len);

		util.int16_to_buf(_buf, _pos, key);
		_pos += 2;
		
		// A null value gives a record of length 0 with no value bytes; a length past the array's
		// end is cut to its size.
		if (null == value) {
			len = 0;
		} else if(len > value.length) {
			len = value.length;
		}

		util.int16_to_buf(_buf, _pos, len);
		_pos += 2;
		
		if (len > 0) {
			System.arraycopy(value, pos, _buf, _pos, len);
			_pos += len;
		}

		UpdateLen_(_pos);
	}
	
	public void AddInt8(int key, int value)
	{
		// Same record layout as AddByteArray with a fixed value width.
		int len = 1;

		ensureWritable(4 + len);

		util.int16_to_buf(_buf, _pos, key);
		_pos += 2;

		util.int16_to_buf(_buf, _pos, len);
		_pos += 2;

		util.int8_to_buf(_buf, _pos, value);
		_pos += len;
		
		UpdateLen_(_pos);
	}
	
	public void AddInt16(int key, int value)
	{
		int len = 2;

		ensureWritable(4 + len);

		util.int16_to_buf(_buf, _pos, key);
		_pos += 2;

		util.int16_to_buf(_buf, _pos, len);
		_pos += 2;

		util.int16_to_buf(_buf, _pos, value);
		_pos += len;

		UpdateLen_(_pos);
	}
	
	public void AddInt32(int key, int value)
	{
		int len = 4;

		ensureWritable(4 + len);

		util.int16_to_buf(_buf, _pos, key);
		_pos += 2;

		util.int16_to_buf(_buf, _pos, len);
		_pos += 2;

		util.int32_to_buf(_buf, _pos, value);
		_pos += len;

		UpdateLen_(_pos);
	}
	
	public void AddInt64(int key, long value)
	{
		int len = 8;
		
		ensureWritable(4 + len);

		util.int16_to_buf(_buf, _pos, key);
		_pos += 2;

		util.int16_to_buf(_buf, _pos, len);
		_pos += 2;

		util.int64_to_buf(_buf, _pos, value);
		_pos += len;
		
		UpdateLen_(_pos);
	}
	
	public void AddString(int key, String value)
	{
		AddString(key, value, "UTF-8");
	}
	
	public void AddString(int key, String value, String charset_name)
	{
		byte buf[] = null;
		try {
			// An unsupported charset leaves buf null, so an empty record is written instead of an
			// exception.
			buf = value.getBytes(charset_name);
		} catch (UnsupportedEncodingException e) {}
		
		if (null == buf) {
			AddByteArray(key, null, 0);
		} else {
			AddByteArray(key, buf, buf.length);
		}
	}
}

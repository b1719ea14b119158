/*
 * Encodes messages and TLV values with the library's encoders, parses them back and compares the
 * fields. The tests cover the header setters, repeated and unsigned fields, the three outcomes of
 * message_decoder.Check, messages past 32767 bytes, FifoBuffer's framing of a byte stream, and
 * round trips of tlv_0x11, tlv_0xa and tlv_0x1d. The tests share no state, and largeMessage builds
 * a fresh message on each call.
 */
package com.jd.wlogin.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.jd.wlogin.cc.agent.FifoBuffer;
import com.jd.wlogin.tlv_type.tlv_0x11;
import com.jd.wlogin.tlv_type.tlv_0x1d;
import com.jd.wlogin.tlv_type.tlv_0xa;

import java.util.Arrays;

import org.junit.Test;

// The message and TLV codec that every call rests on.
public class CodecTest {
	@Test
	public void messageRoundTrip() {
		message_encoder encoder = new message_encoder(40); // grows past its first size
		// -2 checks that a negative 64-bit uid keeps its sign.
		encoder.set_uid(-2L);
		encoder.set_partition(0x12345678);
		encoder.set_seq(77);
		encoder.set_client_ip(util.string_to_ip("10.1.2.3"));
		encoder.set_cmd((short) 0x304);
		encoder.set_sub_cmd((short) 9);
		encoder.set_app_id((short) 400);
		encoder.set_status((byte) 94);
		// Tag 1 is added twice: GetString returns the first value, and GetStringArray returns both
		// in order. The first value is non-ASCII text.
		encoder.AddString(1, "李雷");
		encoder.AddString(1, "second");
		// 200 and 65000 lie outside the signed 8- and 16-bit ranges, so reading them back checks
		// that GetInt8 and GetInt16 return them unsigned.
		encoder.AddInt8(2, 200);
		encoder.AddInt16(3, 65000);
		encoder.AddInt32(4, -5);
		encoder.AddInt64(5, 1L << 40);

		// buffer() can be longer than len(), so only the first len() bytes are kept, and Check
		// sees exactly one complete message.
		byte[] buf = Arrays.copyOf(encoder.buffer(), encoder.len());
		// A complete message carrying the expected seq 77 gives its full length.
		assertEquals(encoder.len(), message_decoder.Check(buf, buf.length, 77));
		message_decoder decoder = new message_decoder(buf);
		assertEquals(encoder.len(), decoder.len());
		assertEquals(-2L, decoder.uid());
		assertEquals(0x12345678, decoder.partition());
		assertEquals("10.1.2.3", util.ip_to_string(decoder.client_ip()));
		assertEquals(0x304, decoder.cmd());
		assertEquals(9, decoder.sub_cmd());
		assertEquals(400, decoder.app_id());
		// The test never sets 273; the encoder writes it on its own.
		assertEquals(273, decoder.version());
		assertEquals(94, decoder.status());
		assertEquals("李雷", decoder.GetString(1));
		assertEquals(Arrays.asList("李雷", "second"), decoder.GetStringArray(1));
		assertEquals(200, decoder.GetInt8(2).intValue());
		assertEquals(65000, decoder.GetInt16(3).intValue());
		assertEquals(-5, decoder.GetInt32(4).intValue());
		assertEquals(1L << 40, decoder.GetInt64(5).longValue());
		// A tag that was never added reads as null.
		assertEquals(null, decoder.GetString(6));

		// short buffer, then a stale seq, then another version
		assertEquals(0, message_decoder.Check(buf, 30, 77));
		assertEquals(0, message_decoder.Check(buf, buf.length - 1, 77));
		// Expecting seq 78 against a message carrying 77 gives -1.
		assertEquals(-1, message_decoder.Check(buf, buf.length, 78));
		buf[29] = 0x12;
		assertEquals(-1, message_decoder.Check(buf, buf.length, 77));

		// a message past 32767 bytes
		message_encoder large = largeMessage();
		assertEquals(40000, new message_decoder(large.buffer()).GetString(1).length());
	}

	private static message_encoder largeMessage() {
		char[] value = new char[40000];
		Arrays.fill(value, 'x');
		message_encoder encoder = new message_encoder();
		encoder.AddString(1, new String(value));
		return encoder;
	}

	@Test
	public void fifoSkipsWhatItCannotFrame() {
		message_encoder good = new message_encoder();
		good.AddString(1, "channel");
		message_encoder large = largeMessage();
		FifoBuffer fifo = new FifoBuffer();
		// 31 zero bytes, then a message too large for the 32 KB read buffer, then a normal one.
		fifo.Put(new byte[31], 31); // a header whose length is 0
		fifo.Put(large.buffer(), large.len());
		fifo.Put(good.buffer(), good.len());

		byte[] buf = new byte[32 * 1024];
		// Traced results: 31 for the zero-length header, then buf.length (32768) for the large
		// message, then the good message's length with that message in buf, and -1 once nothing is
		// left.
		assertEquals(31, fifo.GetTotalPackage(buf));
		assertEquals(buf.length, fifo.GetTotalPackage(buf));
		assertEquals(good.len(), fifo.GetTotalPackage(buf));
		assertEquals("channel", new message_decoder(buf).GetString(1));
		assertEquals(-1, fifo.GetTotalPackage(buf));
	}

	@Test
	public void jumpTokenParsesBack() {
		byte[] token = { 1, 2, 3, (byte) 0xff };
		tlv_0x11 built = new tlv_0x11();
		// Here Decode builds the token from a pin, an app id and token bytes, and Encode below
		// parses it. The 0xff byte checks that a byte above 127 survives.
		built.Decode("jd_alice", 301, token, 0, token.length);

		tlv_0x11 parsed = new tlv_0x11();
		assertEquals(0, parsed.Encode(built.jump_token()));
		assertEquals("jd_alice", parsed.pin());
		assertEquals(301, parsed.app_id());
		assertArrayEquals(token, parsed.token());
		// A string that is not a token makes Encode return -1.
		assertEquals(-1, parsed.Encode("not a token!"));
	}

	@Test
	public void tgtRoundTrip() {
		tlv_0xa ta = new tlv_0xa();
		assertEquals(0, ta.Encode("AAJhbGljZTAx-_8"));
		// 15 characters of URL-safe base64 without padding carry 15 × 6 = 90 bits, which is 11
		// whole bytes.
		assertEquals(11, ta.len());

		tlv_0xa back = new tlv_0xa();
		back.Decode(ta.value(), 0, ta.len());
		assertEquals("AAJhbGljZTAx-_8", back.tgt());
		// Spaces are outside the base64 alphabet, so Encode gives -1.
		assertEquals(-1, new tlv_0xa().Encode("wskey with spaces"));
	}

	@Test
	public void accessTokenRoundTrip() {
		tlv_0x1d built = new tlv_0x1d();
		// The six values are access token, lifetime 7200, refresh token, openid, scope and type.
		// After Decode returns 0, only scope and type are checked.
		built.Encode("at_alice", 7200, "rt_alice", "openid_alice", "all", 2);
		tlv_0x1d back = new tlv_0x1d();
		assertEquals(0, back.Decode(built.getValueBuf(), 0, built.getValueLen()));
		assertEquals("all", back.getScope());
		assertEquals(2, back.getType());
	}
}

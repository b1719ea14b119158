/*
 * Drives each public WLoginHelper call against the stub server through a China-site URL, with one
 * helper and one stub shared by the whole class. Each test checks the returned result, the status
 * and error getters set by the last call, and often the request the stub received, read back by
 * command, sub-command and tag. Failure shows up in two ways: a null result, or a 0 return with a
 * nonzero status. Bad input is reported through getSysErrCode or as the int return.
 */
package com.jd.wlogin.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jd.wlogin.tlv_type.tlv_buffer;
import com.jd.wlogin.tools.message_decoder;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import stubs.WLoginStandIn;

// Every public call of WLoginHelper on the China site, against the stand-in.
public class WLoginHelperTest {
	private static final String kWskey = "AAJhbGljZTAx"; // jd_alice
	private static final String kPtKey = "AAJhbGljZVBUS0VZ"; // jd_alice
	private static WLoginStandIn standIn;
	private static WLoginHelper helper;

	@BeforeClass
	public static void start() throws Exception {
		standIn = WLoginStandIn.start("stubs/standin.properties");
		// The non-global URL makes the helper send China-site commands such as 0x03, 0x06 and
		// 0x11, where GlobalSiteTest sees 0x14.
		helper = new WLoginHelper("http://127.0.0.1:18080/dev_index");
		Thread.sleep(1500); // lets config_agent make its start-up lookups
	}

	/**
	 * Nine arguments. Only the first, the client name, varies between tests, and it decides which
	 * path verifyLogin takes and which app id verifyLoginForGw sends.
	 */
	private static ClientInfo client(String name) {
		return new ClientInfo(name, "10", "9.0.0", "1080*1920", "uuid-1", "test", "wifi", "", "127.0.0.1");
	}

	/**
	 * Returns the newest request the stub saw for the pair. Each assertion must therefore follow
	 * the call it checks, with no other call of that pair in between.
	 */
	private static message_decoder lastRequest(int cmd, int subCmd) {
		return new message_decoder(standIn.last_request(cmd, subCmd));
	}

	/**
	 * The values the stub returns for jd_alice; every call with a full login result is checked
	 * against this same set.
	 */
	private static void assertAlice(String pin, int userLevel, String plus, int riskLevel, String json) {
		assertEquals("jd_alice", pin);
		assertEquals(56, userLevel);
		assertEquals("1", plus);
		assertEquals(2, riskLevel);
		assertEquals("{\"nick\":\"alice\"}", json);
	}

	// ---- wskey jobs

	@Test
	public void verifyAppLogin() {
		VerifyAppLoginResult r = helper.verifyAppLogin(100, kWskey, client("android"));
		assertAlice(r.getPin(), r.getUserLevel(), r.getPlus(), r.getRiskLevel(), r.getJson());
	}

	@Test
	public void verifyLoginTakesTheAppPathOrThePtKeyPath() {
		// app clients and clients outside the A4 list send a wskey
		for (String name : new String[] { "apple", "ipad", "pc_client" }) {
			VerifyLoginResult r = helper.verifyLogin("jd_alice", 100, kWskey, client(name));
			assertAlice(r.getPin(), r.getUserLevel(), r.getPlus(), r.getRiskLevel(), r.getJson());
		}
		// the built-in A4 list, then one from VerifyService.VerifyA4.ClientList
		for (String name : new String[] { "M", "wxapp" }) {
			VerifyLoginResult r = helper.verifyLogin("jd_alice", 100, kPtKey, client(name));
			assertAlice(r.getPin(), r.getUserLevel(), r.getPlus(), r.getRiskLevel(), r.getJson());
			// Tag 46 of the 0x06 sub 3 request must hold the key unchanged, which shows that the
			// pt_key path ran for both names.
			assertEquals(kPtKey, lastRequest(0x06, 3).GetString(46));
		}
	}

	@Test
	public void verifyLoginWithAnotherPin() {
		// The same wrong pin gives status 11 on the wskey path and 94 on the pt_key path, so the
		// status tells which path ran.
		assertNull(helper.verifyLogin("jd_bob", 100, kWskey, client("android")));
		assertEquals(11, helper.getStatus());
		assertNull(helper.verifyLogin("jd_bob", 100, kPtKey, client("m")));
		assertEquals(94, helper.getStatus());
	}

	@Test
	public void verifyLoginForGwTakesTheAppIdFromTheClient() {
		assertEquals("jd_alice", helper.verifyLoginForGw("jd_alice", kWskey, client("android")).getPin());
		// verifyLoginForGw takes no app id: android maps to 100, gwclient to 201, and an unknown
		// name such as badclient falls back to 100.
		assertEquals(100, lastRequest(0x03, 1).app_id());
		assertEquals("jd_alice", helper.verifyLoginForGw("jd_alice", kWskey, client("gwclient")).getPin());
		assertEquals(201, lastRequest(0x03, 1).app_id());
		assertEquals("jd_alice", helper.verifyLoginForGw("jd_alice", kWskey, client("badclient")).getPin());
		assertEquals(100, lastRequest(0x03, 1).app_id());
	}

	@Test
	public void getAppLoginAccount() {
		GetAppLoginResultAccount r = helper.GetAppLoginAccount(100, kWskey, client("android"));
		assertEquals("jd_alice", r.getPin());
		assertEquals("alice@example.com", r.getAccount());
	}

	@Test
	public void gainLoginModeAndGainMLoginMode() {
		// A wskey with gainLoginMode and a pt_key with gainMLoginMode must produce identical
		// results for the same user.
		GainLoginModeResult[] results = { helper.gainLoginMode(100, kWskey, client("android")),
				helper.gainMLoginMode(100, kPtKey, client("m")) };
		for (GainLoginModeResult r : results) {
			assertEquals(2, r.getType());
			assertEquals("at_alice", r.getAccessToken());
			assertEquals("rt_alice", r.getRefreshToken());
			assertEquals("openid_alice", r.getOpenid());
			assertEquals("unionid_alice", r.getUnionid());
			assertEquals("{\"name\":\"Alice\"}", r.getUserInfo());
		}
	}

	@Test
	public void wskeyInputErrorsAndAnUnknownTicket() {
		char[] longKey = new char[4096];
		Arrays.fill(longKey, 'A');
		// A null key or app id 0 gives kInputParameterError, and a 4096-character key gives
		// kCookieTooLong. Each such call returns null and leaves the code in getSysErrCode.
		assertNull(helper.verifyAppLogin(100, null, client("android")));
		assertEquals(WLoginHelperImpl.kInputParameterError, helper.getSysErrCode());
		assertNull(helper.GetAppLoginAccount(0, kWskey, client("android")));
		assertEquals(WLoginHelperImpl.kInputParameterError, helper.getSysErrCode());
		assertNull(helper.gainLoginMode(100, new String(longKey), client("android")));
		assertEquals(WLoginHelperImpl.kCookieTooLong, helper.getSysErrCode());
		assertNull(helper.verifyLogin("jd_alice", 100, new String(longKey), client("android")));
		assertEquals(WLoginHelperImpl.kCookieTooLong, helper.getSysErrCode());

		// An unknown wskey is a server answer, not an input error. It gives status and errCode 11
		// with a message, and sysErrCode returns to 0 after the kCookieTooLong set just before.
		assertNull(helper.verifyAppLogin(100, "AAJib2IwMDAw", client("android")));
		assertEquals(11, helper.getStatus());
		assertEquals(11, helper.getErrCode());
		assertEquals("wskey not exists", helper.getErrMsg());
		assertEquals("wskey not exists", helper.getUserErrMsg());
		assertEquals(0, helper.getSysErrCode());
	}

	// ---- pt_key, sid, jump-token and QR jobs

	@Test
	public void verifyH5LoginGivesThePinAndCookies() {
		// The cookie percent-encodes the pin's UTF-8 bytes: 李 is E6 9D 8E and 雷 is E9 9B B7. After
		// this call with true, tag 68 of the request holds 1.
		VerifyH5LoginResult r = helper.verifyH5Login(100, "lilei_ptkey", client("m"), true);
		assertEquals("jd_李雷", r.getPin());
		assertEquals("pt_pin=jd_%E6%9D%8E%E9%9B%B7; pt_key=lilei_ptkey;", r.getCookies());
		assertEquals(3, r.getUserLevel());
		assertEquals(1, lastRequest(0x06, 3).GetInt32(68).intValue());

		// A success can still carry no pin: status 0 and a non-null result, but a null pin and
		// empty cookies, so callers must check getPin.
		r = helper.verifyH5Login(100, "masked_ptkey", client("m"), false);
		assertNull(r.getPin());
		assertEquals("", r.getCookies());
		assertEquals(0, helper.getStatus());

		// OpenVerifyService is first asked when the app_open_alice ticket is sent, here with
		// false, while GlobalSiteTest needs true for InterOpenVerifyService.
		assertFalse(standIn.asked("OpenVerifyService"));
		assertEquals("jd_alice", helper.verifyH5Login(100, "app_open_alice", client("m"), false).getPin());
		assertTrue(standIn.asked("OpenVerifyService"));
	}

	@Test
	public void verifyH5LoginWithAPin() {
		assertEquals("jd_alice", helper.verifyH5Login("jd_alice", 100, kPtKey, client("m")).getPin());
		assertNull(helper.verifyH5Login("jd_bob", 100, kPtKey, client("m")));
		assertEquals(94, helper.getStatus());

		// The saved request lets assertSame show that the "******" pin is turned away with status
		// 94 and that no new 0x06 sub 3 request reaches the stub.
		byte[] before = standIn.last_request(0x06, 3);
		assertNull(helper.verifyH5Login("******", 100, kPtKey, client("m")));
		assertEquals(94, helper.getStatus());
		assertSame(before, standIn.last_request(0x06, 3));
	}

	@Test
	public void logoutH5LoginDropsThePtKey() {
		// The order matters: the key verifies first, logout returns 0, and only then does the same
		// key fail with 94.
		assertNotNull(helper.verifyH5Login(100, "logout_ptkey", client("m"), false));
		assertEquals(0, helper.logoutH5Login(100, "logout_ptkey", client("m")));
		assertEquals(0, helper.getStatus());
		assertNull(helper.verifyH5Login(100, "logout_ptkey", client("m"), false));
		assertEquals(94, helper.getStatus());
	}

	@Test
	public void verifySidBothForms() {
		VerifySidResult filled = new VerifySidResult();
		// Two forms: one fills the caller's object and returns 0; the other returns a new result,
		// or null with status 11 for an unknown sid.
		assertEquals(0, helper.verifySid("sid_alice", 100, filled));
		assertEquals("{\"nick\":\"alice\"}", filled.getJson());
		assertEquals("{\"nick\":\"alice\"}", helper.verifySid("sid_alice", 100).getJson());
		assertNull(helper.verifySid("sid_nobody", 100));
		assertEquals(11, helper.getStatus());
	}

	@Test
	public void jumpTokenIsRequestedThenVerifiedOnce() {
		ReqJumpTokenResult req = new ReqJumpTokenResult();
		// reqJumpToken fills the caller's result with the jump URL and the token that
		// verifyJumpToken consumes below.
		assertEquals(0, helper.reqJumpToken("jd_alice", 100, kWskey, "to-cart", client("android"), req));
		assertEquals("http://127.0.0.1:18080/jump", req.getUrl());

		VerifyJumpTokenResult r = new VerifyJumpTokenResult();
		assertEquals(0, helper.verifyJumpToken(req.getJumpToken(), 300, client("android"), r));
		assertEquals(0, helper.getStatus());
		assertEquals("jd_alice", r.getPin());
		assertEquals("to-cart", r.getTokenValue());
		assertTrue(r.getTgtExpireTime() > r.getTgtRefreshTime());
		// The int16 tag 22 carries the 300 given to verifyJumpToken, while the header app id is
		// 100, the one used when the token was requested.
		assertEquals(300, lastRequest(0x02, 8).GetInt16(22).intValue());
		assertEquals(100, lastRequest(0x02, 8).app_id());
		// the tgt is a wskey of its own
		assertEquals("jd_alice", helper.verifyAppLogin(300, r.getTgt(), client("android")).getPin());

		// A second verify of the same token still returns 0, but status 19 shows it was refused. A
		// malformed token gets kInputParameterError as the return value.
		assertEquals(0, helper.verifyJumpToken(req.getJumpToken(), 300, client("android"), new VerifyJumpTokenResult()));
		assertEquals(19, helper.getStatus());
		assertEquals(WLoginHelperImpl.kInputParameterError,
				helper.verifyJumpToken("not a jump token", 300, client("android"), new VerifyJumpTokenResult()));

		// A 0 return only means the exchange completed; the wrong pin shows up as status 11.
		assertEquals(0, helper.reqJumpToken("jd_bob", 100, kWskey, "to-cart", client("android"), new ReqJumpTokenResult()));
		assertEquals(11, helper.getStatus());
	}

	@Test
	public void verifyQRTicket() {
		VerifyQRTicketResult r = new VerifyQRTicketResult();
		// loginIP comes back dotted and loginTime as the raw 1700000000. An unknown ticket returns
		// 0 with status 58.
		assertEquals(0, helper.verifyQRTicket("qr_alice", 100, client("pc"), r));
		assertEquals("jd_alice", r.getPin());
		assertEquals("127.0.0.1", r.getLoginIP());
		assertEquals(1700000000, r.getLoginTime());
		assertEquals(0, helper.verifyQRTicket("qr_unknown", 100, client("pc"), new VerifyQRTicketResult()));
		assertEquals(58, helper.getStatus());
	}

	@Test
	public void ptKeyFamilyInputErrors() {
		// Empty or null tickets, pins and token values, and app id 0, all give
		// kInputParameterError. The int methods return it directly and the others report it
		// through getSysErrCode.
		assertNull(helper.verifyH5Login(100, "", client("m"), false));
		assertEquals(WLoginHelperImpl.kInputParameterError, helper.getSysErrCode());
		assertNull(helper.verifyH5Login(null, 100, kPtKey, client("m")));
		assertEquals(WLoginHelperImpl.kInputParameterError, helper.getSysErrCode());
		assertEquals(WLoginHelperImpl.kInputParameterError, helper.logoutH5Login(0, kPtKey, client("m")));
		assertNull(helper.gainMLoginMode(100, null, client("m")));
		assertEquals(WLoginHelperImpl.kInputParameterError, helper.getSysErrCode());
		assertEquals(WLoginHelperImpl.kInputParameterError, helper.verifySid("", 100, new VerifySidResult()));
		assertEquals(WLoginHelperImpl.kInputParameterError,
				helper.reqJumpToken("jd_alice", 100, kWskey, null, client("android"), new ReqJumpTokenResult()));
		assertEquals(WLoginHelperImpl.kInputParameterError,
				helper.verifyJumpToken("x", 0, client("android"), new VerifyJumpTokenResult()));
		assertEquals(WLoginHelperImpl.kInputParameterError, helper.verifyQRTicket("", 100, client("pc"), new VerifyQRTicketResult()));
	}

	// ---- PC, smart, ISV, kpl, WQ, open-platform and FX jobs

	@Test
	public void verifyPcLogin() {
		VerifyPcLoginResult r = helper.verifyPcLogin(100, "pc_alice", client("pc"));
		assertAlice(r.getPin(), r.getUserLevel(), r.getPlus(), r.getRiskLevel(), r.getJson());
	}

	@Test
	public void verifySmartLoginRawOrDecoded() {
		VerifySmartLoginResult r = helper.verifySmartLogin(100, "smart_alice", client("pc"));
		assertAlice(r.getPin(), r.getUserLevel(), r.getPlus(), r.getRiskLevel(), r.getJson());
		// The first ticket reaches tag 10 of the 0x11 sub 2 request unchanged. For the second, the
		// test expects a different string there, so the helper rewrites some tickets before
		// sending.
		assertEquals("smart_alice", lastRequest(0x11, 2).GetString(10));
		r = helper.verifySmartLogin(100, "QUxJQ0VTTUFSVA", client("pc"));
		assertAlice(r.getPin(), r.getUserLevel(), r.getPlus(), r.getRiskLevel(), r.getJson());
		assertEquals("ALICESMART", lastRequest(0x11, 2).GetString(10));
	}

	@Test
	public void verifyISVLogin() {
		assertEquals("jd_alice", helper.verifyISVLogin(100, "isv_alice", client("pc")).getPin());
	}

	@Test
	public void verifyKplLoginSendsTheKplClientInfo() {
		// Only four fields are set; the rest stay "". The test then parses tag 8 as Tlv0x8 laid it
		// out, skipping by position to sdkVer, which the helper fills with "3.0.8", and on to
		// deviceModel.
		KplClientInfo info = new KplClientInfo();
		info.setGuid("guid-1");
		info.setClientType("android");
		info.setDeviceModel("model-x");
		info.setClientIp("127.0.0.1");
		VerifyKplLoginResult r = helper.verifyKplLogin(100, "kpl_alice", info);
		assertEquals("jd_alice", r.getPin());
		assertEquals(10086L, r.getVenderId());

		byte[] t8 = lastRequest(0x304, 1).GetByteArray(8);
		tlv_buffer fields = new tlv_buffer(t8);
		assertEquals(1, fields.GetInt16().intValue());
		assertEquals("guid-1", fields.GetString());
		assertEquals("android", fields.GetString());
		for (int i = 0; i < 7; ++i)
			fields.GetString();
		assertEquals("3.0.8", fields.GetString());
		for (int i = 0; i < 10; ++i)
			fields.GetString();
		assertEquals("model-x", fields.GetString());

		// This ticket fails with kRecvMsgDecodeFailed, a sysErrCode rather than a server status.
		assertNull(helper.verifyKplLogin(100, "kpl_novender", info));
		assertEquals(WLoginHelperImpl.kRecvMsgDecodeFailed, helper.getSysErrCode());
	}

	@Test
	public void verifyWQAuthTokn() {
		VerifyWQTokenResult r = helper.verifyWQAuthTokn(100, "biz-1", "wq_alice", client("wq"));
		assertAlice(r.getPin(), r.getUserLevel(), r.getPlus(), r.getRiskLevel(), r.getJson());
		assertTrue(r.getIsDefaultPin());
		// The first string argument, biz-1, is sent in tag 117 of the 0x03 sub 7 request.
		assertEquals("biz-1", lastRequest(0x03, 7).GetString(117));
	}

	@Test
	public void verifyOpenAccessTokenReadsTlv0x3() {
		assertEquals("jd_alice", helper.verifyOpenAccessToken(100, "at_alice", "openid_alice", "all").getPin());
		// The request header carries app id 0 even though 100 is passed. An unknown token gives
		// status and errCode 11 with its own message.
		assertEquals(0, lastRequest(0x400, 9).app_id());
		assertNull(helper.verifyOpenAccessToken(100, "at_nobody", "openid_alice", "all"));
		assertEquals(11, helper.getStatus());
		assertEquals(11, helper.getErrCode());
		assertEquals("openat not exists", helper.getErrMsg());
	}

	@Test
	public void verifyFXLogin() {
		VerifyThirdLoginResult r = helper.verifyFXLogin(100, "fx_alice", client("fx"));
		assertAlice(r.getPin(), r.getUserLevel(), r.getPlus(), r.getRiskLevel(), r.getJson());
	}

	@Test
	public void otherTicketInputErrors() {
		char[] longTicket = new char[4096];
		Arrays.fill(longTicket, 'A');
		assertNull(helper.verifyPcLogin(0, "pc_alice", client("pc")));
		assertEquals(WLoginHelperImpl.kInputParameterError, helper.getSysErrCode());
		assertNull(helper.verifySmartLogin(100, new String(longTicket), client("pc")));
		assertEquals(WLoginHelperImpl.kCookieTooLong, helper.getSysErrCode());
		assertNull(helper.verifyISVLogin(100, null, client("pc")));
		assertEquals(WLoginHelperImpl.kInputParameterError, helper.getSysErrCode());
		assertNull(helper.verifyKplLogin(100, "kpl_alice", null));
		assertEquals(WLoginHelperImpl.kInputParameterError, helper.getSysErrCode());
		// 2048 characters in the position where verifyWQAuthTokn took biz-1 give kPinTooLong. An
		// empty openid and app id -1 are input errors.
		assertNull(helper.verifyWQAuthTokn(100, new String(longTicket, 0, 2048), "wq_alice", client("wq")));
		assertEquals(WLoginHelperImpl.kPinTooLong, helper.getSysErrCode());
		assertNull(helper.verifyOpenAccessToken(100, "at_alice", "", "all"));
		assertEquals(WLoginHelperImpl.kInputParameterError, helper.getSysErrCode());
		assertNull(helper.verifyFXLogin(-1, "fx_alice", client("fx")));
		assertEquals(WLoginHelperImpl.kInputParameterError, helper.getSysErrCode());
	}
}

/*
 * Runs the helper against the stub server through a global-site URL and checks which request each
 * call sends: command 0x14 with sub-commands 1, 3, 4 and 5. With a twelve-argument ClientInfo, the
 * twelfth argument must appear in tag 104. It also checks the statuses for a mismatched pin,
 * logout, and that usage reports reach the stub in batches of 0x3002 records.
 */
package com.jd.wlogin.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jd.wlogin.tools.message_decoder;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import stubs.WLoginStandIn;

// The global site (a /global_ config-center URL): WLoginHelper goes through the inter* calls.
// config_request holds one URL per JVM, and surefire gives each test class a JVM of its own.
public class GlobalSiteTest {
	private static final String kWskey = "AAJhbGljZTAx"; // jd_alice
	private static final String kPtKey = "AAJhbGljZVBUS0VZ"; // jd_alice
	private static WLoginStandIn standIn;
	private static WLoginHelper helper;

	@BeforeClass
	public static void start() throws Exception {
		standIn = WLoginStandIn.start("stubs/standin.properties");
		helper = new WLoginHelper("http://127.0.0.1:18080/global_dev_index");
		Thread.sleep(1500); // lets config_agent make its start-up lookups
	}

	/**
	 * The twelve-argument ClientInfo adds "zh_cn" last; the tests expect it in tag 104 of the 0x14
	 * requests.
	 */
	private static ClientInfo client(String name) {
		return new ClientInfo(name, "10", "9.0.0", "1080*1920", "uuid-1", "test", "wifi", "", "127.0.0.1", "", "",
				"zh_cn");
	}

	private static message_decoder lastRequest(int cmd, int subCmd) {
		return new message_decoder(standIn.last_request(cmd, subCmd));
	}

	@Test
	public void verifyLoginForGw() {
		VerifyLoginResult r = helper.verifyLoginForGw("jd_alice", kWskey, client("android"));
		assertEquals("jd_alice", r.getPin());
		assertEquals(56, r.getUserLevel());
		// verifyLoginForGw takes no app id argument; here the global request carries 400, where
		// the China-site test sees 100 for the same android client.
		assertEquals(400, lastRequest(0x14, 1).app_id());
		assertEquals(kWskey, lastRequest(0x14, 1).GetString(10));
		assertEquals("zh_cn", lastRequest(0x14, 1).GetString(104));
	}

	@Test
	public void verifyAppLoginAndVerifyLogin() {
		VerifyAppLoginResult app = helper.verifyAppLogin(100, kWskey, client("android"));
		assertEquals("jd_alice", app.getPin());
		assertEquals("{\"nick\":\"alice\"}", app.getJson());
		assertEquals(kWskey, lastRequest(0x14, 3).GetString(10));
		VerifyLoginResult login = helper.verifyLogin("jd_alice", 100, kWskey, client("m"));
		assertEquals("jd_alice", login.getPin());
		assertEquals(2, login.getRiskLevel());
	}

	@Test
	public void verifyH5LoginBothForms() {
		VerifyH5LoginResult r = helper.verifyH5Login(100, "lilei_ptkey", client("m"), false);
		assertEquals("jd_李雷", r.getPin());
		assertEquals("pt_pin=jd_%E6%9D%8E%E9%9B%B7; pt_key=lilei_ptkey;", r.getCookies());
		assertEquals("jd_alice", helper.verifyH5Login("jd_alice", 100, kPtKey, client("m")).getPin());

		// InterOpenVerifyService is asked only once a ticket goes through with the last argument
		// true; the two calls before it must not touch it.
		assertFalse(standIn.asked("InterOpenVerifyService"));
		assertEquals("jd_alice", helper.verifyH5Login(100, "app_open_alice", client("m"), true).getPin());
		assertEquals("app_open_alice", lastRequest(0x14, 4).GetString(46));
		assertTrue(standIn.asked("InterOpenVerifyService"));
	}

	@Test
	public void logoutH5Login() {
		// Logout returns 0 with status 0, and the same pt_key then fails with status 94, so the
		// stub keeps the logout for the rest of this JVM.
		assertEquals(0, helper.logoutH5Login(100, "logout_ptkey", client("m")));
		assertEquals(0, helper.getStatus());
		assertNull(helper.verifyH5Login(100, "logout_ptkey", client("m"), false));
		assertEquals(94, helper.getStatus());
	}

	@Test
	public void verifyPcLogin() {
		assertEquals("jd_alice", helper.verifyPcLogin(100, "pc_alice", client("pc")).getPin());
		assertEquals("zh_cn", lastRequest(0x14, 5).GetString(104));
	}

	@Test
	public void interCallsCheckThePin() {
		// A wskey that belongs to another pin gives status 11 on the wskey calls but 94 on the
		// pt_key form.
		assertNull(helper.verifyLoginForGw("jd_bob", kWskey, client("android")));
		assertEquals(11, helper.getStatus());
		assertNull(helper.verifyLogin("jd_bob", 100, kWskey, client("android")));
		assertEquals(11, helper.getStatus());
		assertNull(helper.verifyH5Login("jd_bob", 100, kPtKey, client("m")));
		assertEquals(94, helper.getStatus());
	}

	@Test
	public void reportsAreGlobalRecords() throws Exception {
		// Eleven calls, matching the eleven records each batch must hold; the 200 ms sleep gives
		// the reports time to reach the stub.
		for (int i = 0; i < 11; ++i)
			helper.verifyPcLogin(100, "pc_alice", client("pc"));
		Thread.sleep(200);
		List<List<byte[]>> batches = standIn.batches();
		assertFalse(batches.isEmpty());
		for (List<byte[]> batch : batches) {
			assertEquals(11, batch.size());
			for (byte[] record : batch)
				assertEquals(0x3002, new message_decoder(record).cmd());
		}
		// get(10) is the eleventh and last record. Its tag 1 is 0x14 << 16 | 5 = 0x140005, the
		// command and sub-command verifyPcLogin used, and tag 2 is the app id 100.
		message_decoder last = new message_decoder(batches.get(batches.size() - 1).get(10));
		assertEquals(0x140005L, last.GetInt64(1).longValue());
		assertEquals(100L, last.GetInt64(2).longValue());
	}
}
